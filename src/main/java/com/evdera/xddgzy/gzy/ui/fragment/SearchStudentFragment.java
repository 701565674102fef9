/*
 * Collects student-search filters into a table keyed by view tags, using cascading pickers for
 * year, college, major and class plus search type, keyword and gender. Init selects the last
 * cached year and requests the year and college lists; tapping a picker shows its list in a
 * dialog, or requests the list if it is not loaded yet. Picking an item sets the field text and,
 * for college and major, requests the next level, while each text change maps the shown name back
 * to an id in the table and clears lower levels. Replies arrive as ResultTmp events and are
 * matched to a level by their request string.
 */
package com.evdera.xddgzy.gzy.ui.fragment;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.avast.android.dialogs.fragment.ListDialogFragment;
import com.avast.android.dialogs.iface.IListDialogListener;
import com.evdera.xddgzy.GZService;
import com.evdera.xddgzy.R;
import com.evdera.xddgzy.entity.ResultTmp;
import com.evdera.xddgzy.gzy.GZPersistent;
import com.evdera.xddgzy.gzy.entity.SearchClassItem;
import com.evdera.xddgzy.gzy.entity.SearchDepItem;
import com.evdera.xddgzy.gzy.entity.SearchMajorItem;
import com.evdera.xddgzy.gzy.entity.SearchYearItem;
import com.evdera.xddgzy.gzy.entity.SelectBase;
import com.evdera.xddgzy.ui.BaseFragment;

import java.util.ArrayList;
import java.util.Hashtable;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.gz_view_entp_search_base)
public class SearchStudentFragment extends BaseFragment implements IListDialogListener {

    @ViewById
    EditText etKey;
    @ViewById
    TextView searchType;
    @ViewById
    TextView college;
    @ViewById
    TextView major;
    @ViewById
    TextView classname;
    @ViewById
    TextView year;
    @ViewById
    RadioGroup sexGroup;
    private Context mContext;
    /**
     * Search mode: 1 when the first entry of the search-type array is chosen, 0 otherwise; it is
     * also stored in the table under the type tag.
     */
    private int type;
    @Bean
    GZService service;
    @Bean
    GZPersistent gzpersistent;
    /**
     * Request body for the major list of one college; %s is the college id.
     */
    private static final String FORMAT_REQUEST1 = "{\"depid\":\"%s\"}";
    /**
     * Request body for the class list, filled with the picked year, college id and major id in
     * that order.
     */
    private static final String FORMAT_REQUEST2 = "{\"gradyear\":\"%s\", \"depid\":\"%s\", \"majorid\":\"%s\"}";
    /**
     * Request bodies per level; besides being sent, they identify which level a reply belongs to,
     * and a null major or class request means the level above has not been picked.
     */
    private String reqYear, reqDep, reqMajor, reqClass;
    /** Failed list requests resent so far; a server that keeps failing is not asked endlessly. */
    private int resent;
    /**
     * Request codes tell the shared dialog callback which picker an item came from.
     */
    private static final int REQUEST_LIST_TYPE = 6;
    private static final int REQUEST_LIST_CLASSNAME = 8;
    private static final int REQUEST_LIST_MAJOR = 9;
    private static final int REQUEST_LIST_COLLEGE = 10;
    private static final int REQUEST_LIST_YEAR = 11;
    /**
     * Ids of the current picks, combined into the class request.
     */
    private String curYear, curDepid, curMajorid;
    /**
     * Search parameters keyed by each view's tag string; a key is removed when its field has no
     * matching value.
     */
    private Hashtable hashTable;
    /**
     * Loaded lists per level; null means not loaded yet, which makes a tap on that picker request
     * the list instead of showing it.
     */
    private ArrayList<SearchYearItem> dataYear;
    private ArrayList<SearchDepItem> dataDep;
    private ArrayList<SearchMajorItem> dataMajor;
    private ArrayList<SearchClassItem> dataClass;

    @AfterViews
    void init() {
        mContext = getContext();
        type = 1;
        // Year and college requests have fixed bodies because they depend on nothing picked.
        reqYear = "{\"test\":\"0\"}";
        reqDep = "{\"test\":\"1\"}";
        hashTable = new Hashtable();
        hashTable.put(getString(R.string.tag_adm_type), type);
        // Gender starts at 2, the same value the third radio button stores.
        hashTable.put(getString(R.string.tag_adm_gender), 2);
        sexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.type0:
                        hashTable.put(getString(R.string.tag_adm_gender), 0);
                        break;
                    case R.id.type1:
                        hashTable.put(getString(R.string.tag_adm_gender), 1);
                        break;
                    case R.id.type2:
                        hashTable.put(getString(R.string.tag_adm_gender), 2);
                        break;
                }
            }
        });

        // Years cached from an earlier reply let the screen preselect a year before the network
        // answers.
        dataYear = gzpersistent.getSearchYearArray();
        if (dataYear != null && dataYear.size() != 0) {
            // Treats the last cached entry as if picked, which sets the year text and curYear and
            // requests colleges.
            onListItemSelected(dataYear.get(dataYear.size() - 1).toString(), dataYear.size() - 1, REQUEST_LIST_YEAR);
        }
        // Both lists are requested anyway to refresh them; the int tells the service the level (0
        // year, 1 college, 2 major, 3 class).
        searchCondition(reqYear, 0);
        searchCondition(reqDep, 1);
    }

    /**
     * Every call, including each retry after a failed reply, is posted to the UI thread 100 ms
     * later; failed replies are resent three times at most in all.
     */
    @UiThread(delay = 100)
    void searchCondition(String info, int type) {
        // TextUtils.isEmpty is true for null, so a level whose request is not built yet, such as
        // major before any college, sends nothing.
        if (!TextUtils.isEmpty(info)) {
            service.searchStudentAdmCondition(info, type);
        }
    }

    /**
     * Fires after any of these views' text changes, including setText calls made in this class, so
     * resetting one level's text re-enters here for that level and cascades down.
     */
    @AfterTextChange({R.id.year, R.id.college, R.id.major, R.id.classname, R.id.etKey, R.id.searchType})
    void editTextChanged(TextView editText) {
        String value = editText.getText().toString();
        switch (editText.getId()) {
            case R.id.year://年份
                // The college is cleared, so the major and class lists picked under it go too.
                curDepid = null;
                reqMajor = null;
                reqClass = null;
                dataMajor = null;
                dataClass = null;
                // Resetting the college text re-enters this method as a college change, which in
                // turn resets major and then class.
                college.setText("请选择院系");

                // The shown text is looked up by name in the loaded list; when the lookup gives
                // null, as for the placeholder text, the key is dropped so no stale id stays in
                // the table.
                SearchYearItem itemYear = (SearchYearItem) SelectBase.getSearchItemByName(dataYear, value);
                if (itemYear != null) {
                    // The key is the tag set on the view, so each field writes its own entry.
                    hashTable.put(editText.getTag().toString(), itemYear.getGradyear());
                } else {
                    hashTable.remove(editText.getTag().toString());
                }
                break;
            case R.id.college://院系
                //清除专业选择
                curMajorid = null;
                major.setText("请选择专业");

                SearchDepItem itemDep = (SearchDepItem) SelectBase.getSearchItemByName(dataDep, value);

                if (itemDep != null) {
                    hashTable.put(editText.getTag().toString(), itemDep.getDep_id());
                } else {
                    hashTable.remove(editText.getTag().toString());
                }
                break;
            case R.id.major://科系
                // Re-enters as a class change, which drops the class id.
                classname.setText("请选择班级");
                SearchMajorItem itemMajor = (SearchMajorItem) SelectBase.getSearchItemByName(dataMajor, value);

                if (itemMajor != null) {
                    hashTable.put(editText.getTag().toString(), itemMajor.getMajor_id());
                } else {
                    hashTable.remove(editText.getTag().toString());
                }
                break;
            case R.id.classname: //班级
                SearchClassItem itemClass = (SearchClassItem) SelectBase.getSearchItemByName(dataClass, value);

                if (itemClass != null) {
                    hashTable.put(editText.getTag().toString(), itemClass.getClass_id());
                } else {
                    hashTable.remove(editText.getTag().toString());
                }
                break;
            case R.id.searchType:
                // Clearing the keyword re-enters as an etKey change and removes its key, so a
                // keyword typed for the other mode is not kept.
                etKey.setText(null);
                // Example: choosing the array's first entry gives type 1 and a number keyboard;
                // any other entry gives 0 and a text keyboard.
                boolean searchNumber = value.equals(getResources().getStringArray(R.array.entp_search_type)[0]);
                type = searchNumber ? 1 : 0;
                hashTable.put(editText.getTag().toString(), type);
                if (type == 1) {
                    etKey.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else {
                    etKey.setInputType(InputType.TYPE_CLASS_TEXT);
                }
                break;
            case R.id.etKey:
                // An empty keyword removes its key rather than storing an empty string.
                if (TextUtils.isEmpty(value)) {
                    hashTable.remove(editText.getTag().toString());
                } else {
                    hashTable.put(editText.getTag().toString(), value);
                }
                break;
        }
    }

    @Click({R.id.year, R.id.college, R.id.major, R.id.classname, R.id.searchType, R.id.search_base_extra1, R.id.search_base_extra2})
    void optionDetailClicked(View view) {
        switch (view.getId()) {
            case R.id.year:
                // The list is requested instead; the user has to tap again once the reply has
                // filled dataYear.
                if (dataYear == null) {
                    searchCondition(reqYear, 0);
                    return;
                }
                showListFragment(SelectBase.getArrayData(dataYear), REQUEST_LIST_YEAR);
                break;
            case R.id.college:
                if (dataDep == null) {
                    searchCondition(reqDep, 1);
                    return;
                }
                showListFragment(SelectBase.getArrayData(dataDep), REQUEST_LIST_COLLEGE);
                break;
            case R.id.major:
                if (dataMajor == null) {
                    // reqMajor is null until a college is picked, so this sends nothing then.
                    searchCondition(reqMajor, 2);
                    return;
                }
                showListFragment(SelectBase.getArrayData(dataMajor), REQUEST_LIST_MAJOR);
                break;
            case R.id.classname:
                if (dataClass == null) {
                    searchCondition(reqClass, 3);
                    return;
                }
                showListFragment(SelectBase.getArrayData(dataClass), REQUEST_LIST_CLASSNAME);
                break;
            case R.id.searchType:
                // Search types come from a resource array, so no request is needed.
                showListFragment(getResources().getStringArray(R.array.entp_search_type), REQUEST_LIST_TYPE);
                break;
        }
    }

    @Override
    public void onListItemSelected(CharSequence value, int number, int requestCode) {
        // number is the position chosen in the dialog and is used as an index into the same data
        // list the dialog items were built from.
        String realValue = value.toString();
        if (requestCode == REQUEST_LIST_TYPE) {
            searchType.setText(realValue);
        } else if (requestCode == REQUEST_LIST_YEAR) {
            year.setText(realValue);
            // curYear is kept for building the class request.
            curYear = dataYear.get(number).getGradyear();

            // Colleges are requested again with the same fixed body; the reply resets the college
            // text, which clears the lower levels.
            searchCondition(reqDep, 1);
        } else if (requestCode == REQUEST_LIST_COLLEGE) { //院系
            college.setText(realValue);
            curDepid = dataDep.get(number).getDep_id();
            // Example: college id 12 gives {"depid":"12"}.
            reqMajor = String.format(FORMAT_REQUEST1, curDepid);

            searchCondition(reqMajor, 2);
            // The old major and class lists belong to the previous college; nulling them makes a
            // tap before the reply send the request again instead of showing stale items.
            dataMajor = null;
            dataClass = null;
        } else if (requestCode == REQUEST_LIST_MAJOR) { //专业
            major.setText(realValue);
            curMajorid = dataMajor.get(number).getMajor_id();
            // Example: year Y, college D and major M give {"gradyear":"Y", "depid":"D",
            // "majorid":"M"}.
            reqClass = String.format(FORMAT_REQUEST2, curYear, curDepid, curMajorid);

            searchCondition(reqClass, 3);
            dataClass = null;
        } else if (requestCode == REQUEST_LIST_CLASSNAME) { //班级

            // Only the text is set; the class id is put in the table by the text-change handler.
            classname.setText(value);
        }
    }

    private void showListFragment(String[] array, int requestcode) {
        // setTargetFragment routes the pick back to onListItemSelected on this fragment with the
        // same request code.
        ListDialogFragment.createBuilder(mContext, childFmgr)
                .setItems(array)
                .setTargetFragment(this, requestcode)
                .setCancelable(true)
                .show();
    }

    /**
     * Several branches can match one event when request strings are equal, for example picking the
     * same college twice; on any status other than 1 the same request is sent again, three times
     * at most in all.
     */
    public void onEventMainThread(ResultTmp event) {
        if (event.getReq().equals(reqYear)) {
            switch (event.getStatus().getSucceed()) {
                case 1:
                    dataYear = (ArrayList<SearchYearItem>) event.getData();
                    // Cached so the next init can preselect a year before any reply.
                    gzpersistent.setSearchYearArray(dataYear);
                    if (dataYear != null && dataYear.size() != 0) {
                        // Reselects the last year, which also re-requests colleges.
                        onListItemSelected(dataYear.get(dataYear.size() - 1).toString(), dataYear.size() - 1, REQUEST_LIST_YEAR);
                    }
                    break;

                default:
                    // Post-increment: the check sees 0, 1 and 2 before resending, so the fourth
                    // failure is not resent.
                    if (resent++ < 3) searchCondition(reqYear, 0);
                    break;
            }
        }
        if (event.getReq().equals(reqDep)) {
            switch (event.getStatus().getSucceed()) {
                case 1:
                    dataDep = (ArrayList<SearchDepItem>) event.getData();
                    // Resetting the text re-enters the text handler for college, which drops the
                    // stored college id and resets major and class.
                    college.setText("请选择院系");
                    break;

                default:
                    if (resent++ < 3) searchCondition(reqDep, 1);
                    break;
            }
        }
        // While reqMajor is null this branch cannot match, since equals(null) is false.
        if (event.getReq().equals(reqMajor)) {
            switch (event.getStatus().getSucceed()) {
                case 1:
                    dataMajor = (ArrayList<SearchMajorItem>) event.getData();
                    major.setText("请选择专业");
                    break;

                default:
                    if (resent++ < 3) searchCondition(reqMajor, 2);
                    break;
            }
        }
        if (event.getReq().equals(reqClass)) {
            switch (event.getStatus().getSucceed()) {
                case 1:
                    dataClass = (ArrayList<SearchClassItem>) event.getData();
                    classname.setText("请选择班级");
                    break;

                default:
                    if (resent++ < 3) searchCondition(reqClass, 3);
                    break;
            }
        }
    }

    /**
     * Returns the live table itself, so later picks still change what the caller holds.
     */
    public Hashtable getParameter() {
        return hashTable;
    }
}

/*
 * Builds the filter table for a student job search from a keyword box and three pick lists: job
 * type, location and submit date. Setup asks the service for the top-level job list, and the reply
 * reaches onEventMainThread. Tapping the job field opens that list, and a pick there sends a
 * second request whose successful reply opens the sub-list. Each pick writes an id into hashTable
 * and shows its label, and a province pick may lead on to a city list. Callers read the filters
 * through getParameter.
 */
package com.evdera.xddgzy.gzy.ui.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.avast.android.dialogs.fragment.ListDialogFragment;
import com.avast.android.dialogs.iface.IListDialogListener;
import com.evdera.xddgzy.GZService;
import com.evdera.xddgzy.R;
import com.evdera.xddgzy.entity.ResultTmp;
import com.evdera.xddgzy.gzy.GZPersistent;
import com.evdera.xddgzy.gzy.entity.SearchJobMainItem;
import com.evdera.xddgzy.gzy.entity.SearchJobSubItem;
import com.evdera.xddgzy.gzy.entity.SelectBase;
import com.evdera.xddgzy.gzy.module.RegInfo;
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

@EFragment(R.layout.gz_view_student_search)
public class SearchJobFragment extends BaseFragment implements IListDialogListener {

    /**
     * Request codes handed to each list dialog; onListItemSelected tells the five lists apart by
     * them, so they must stay distinct.
     */
    private static final int REQUEST_LIST_DATE = 6;
    private static final int REQUEST_LIST_SINGLE_JOBTYPE = 11;
    private static final int REQUEST_LIST_SINGLE_JOBSUB = 10;
    private static final int REQUEST_LIST_SINGLE_PROVINCE = 9;
    private static final int REQUEST_LIST_SINGLE_CITY = 8;
    /**
     * Body of the sub-list request: a main id of 7 gives {"id":"7"}, and the reply is matched back
     * by that exact string.
     */
    private static final String FORMAT_REQUEST1 = "{\"id\":\"%s\"}";
    private String reqMain;
    private String reqSub;
    /** Failed list requests resent so far; a server that keeps failing is not asked endlessly. */
    private int resent;

    @Bean(GZService.class)
    GZService service;
    @Bean
    GZPersistent gzpersistent;

    @ViewById
    TextView jobType;
    @ViewById
    EditText keyword;
    @ViewById
    TextView addrType, submitDate;
    private Context mContext;
    private ArrayList<SearchJobMainItem> dataTypeMain;
    private ArrayList<SearchJobSubItem> dataTypeSub;

    /**
     * Label of the last main job picked, kept so a sub pick can show "main-sub"; province plays
     * the same part for "province-city".
     */
    private String mainJob;
    private String province;
    /**
     * Filter key to value, handed out as is by getParameter; a cleared filter removes its key
     * instead of storing an empty value.
     */
    private Hashtable hashTable;

    private String[] submitDatesArray;

    @AfterViews
    void init() {
        mContext = getContext();
        reqMain = "{}";

        hashTable = new Hashtable();
        // No handler removes the state entry, so every search carries it.
        hashTable.put("state", 1);

        submitDatesArray = getResources().getStringArray(R.array.job_submit_date);
        // First fetch of the top-level job list, with organization type 0; a successful reply
        // fills dataTypeMain.
        searchCondition(reqMain, 0);
    }

    @UiThread(delay = 50)
    void searchCondition(String info, int organizationType) {
        // Through @UiThread this body runs on the UI thread 50 ms after the call; an empty or null
        // request string is dropped.
        if (!TextUtils.isEmpty(info)) {
            service.searchEnterpriseStudentCondition(info, organizationType);
        }
    }

    //------------------监听文本框输入

    @AfterTextChange
    void keywordAfterTextChanged(TextView edt) {
        String temp = edt.getText().toString();
        if (TextUtils.isEmpty(temp)) {
            // The box's tag is used as the filter key, so the layout must give it one.
            hashTable.remove(edt.getTag().toString());
        } else {
            hashTable.put(edt.getTag().toString(), temp);
        }
    }

    //-----------------监听按钮事件

    @Click({R.id.jobType, R.id.addrType, R.id.submitDate})
    void optionDetailClicked(View view) {
        switch (view.getId()) {
            //选择职业
            case R.id.jobType:
                // Until a reply has filled dataTypeMain, a tap sends the request again instead of
                // opening a list.
                if (dataTypeMain == null) {
                    searchCondition(reqMain, 0);
                } else {
                    showListFragment(SelectBase.getArrayData(dataTypeMain), REQUEST_LIST_SINGLE_JOBTYPE);
                }
                break;
            case R.id.addrType:
                showListFragment(RegInfo.ProvinceNameArray, REQUEST_LIST_SINGLE_PROVINCE);
                break;
            case R.id.submitDate:
                showListFragment(submitDatesArray, REQUEST_LIST_DATE);
                break;
        }
    }

    //选择条目
    @Override
    public void onListItemSelected(CharSequence value, int number, int requestCode) {
        String Value = value.toString();
        if (requestCode == REQUEST_LIST_DATE) {

            //不限制
            if (number == 0 || number == submitDatesArray.length - 1) {
                hashTable.remove(getString(R.string.tag_student_date));
            }
            //选择单个日期
            else {
                hashTable.put(getString(R.string.tag_student_date), number);
            }
            submitDate.setText(Value);

        } else if (requestCode == REQUEST_LIST_SINGLE_JOBTYPE) {

            // number indexes dataTypeMain, the same list the dialog was built from.
            String mainid = dataTypeMain.get(number).getJobclass_id();
            hashTable.put(getString(R.string.tag_student_trade1), mainid);
            mainJob = Value;

            reqSub = String.format(FORMAT_REQUEST1, mainid);
            jobType.setText(Value);
            searchCondition(reqSub, 1);

        } else if (requestCode == REQUEST_LIST_SINGLE_JOBSUB) {
            String subid = dataTypeSub.get(number).getSubclass_id();
            hashTable.put(getString(R.string.tag_student_trade2), subid);
            jobType.setText(mainJob + "-" + Value);


        } else if (requestCode == REQUEST_LIST_SINGLE_PROVINCE) {
            province = Value;
            hashTable.put(getString(R.string.tag_student_province), RegInfo.ProvinceIDArray[number]);
            // A province with no city array ends here. Otherwise the city list opens, and the city
            // key holds RegInfo's value for sub index 0 until a city is picked.
            if (RegInfo.CityArray[number] == null) {
                addrType.setText(Value);
            } else {
                showListFragment(RegInfo.getCitysNameByIndex(number), REQUEST_LIST_SINGLE_CITY);
                hashTable.put(getString(R.string.tag_student_city), RegInfo.getCityIDBySubIndex(0));
            }
        } else if (requestCode == REQUEST_LIST_SINGLE_CITY) {
            addrType.setText(province + "-" + Value);
            // Only the part before "ex" is stored, so "aexb" gives "a"; RegInfo's current city
            // list is then cleared.
            hashTable.put(getString(R.string.tag_student_city), getCityShort(RegInfo.getCityIDBySubIndex(number)));
            RegInfo.clearCurrentCitys();
        }

    }

    /**
     * 城市id通过"ex"拆分，恰好两段时返回第一段，否则返回null
     */
    private String getCityShort(String cityid) {

        // split drops trailing empty parts, so "aex" yields a single part and returns null, as
        // does an id without "ex".
        String[] data = cityid.split("ex");
        if (data.length != 2) {
            return null;
        }
        return data[0];
    }

    private void showListFragment(String[] array, int requestcode) {
        ListDialogFragment.createBuilder(mContext, childFmgr).setItems(array).setTargetFragment(this, requestcode).setCancelable(true).show();
    }

    //事件监听
    public void onEventMainThread(ResultTmp event) {
        // Both checks run, so a reply whose request equals both reqMain and reqSub is handled
        // twice. Any status other than 1 sends the same request again, three times at most in all.
        if (event.getReq().equals(reqMain)) {
            switch (event.getStatus().getSucceed()) {
                case 1:
                    dataTypeMain = (ArrayList<SearchJobMainItem>) event.getData();
                    break;
                default:
                    if (resent++ < 3) searchCondition(reqMain, 0);
                    break;
            }
        }
        if (event.getReq().equals(reqSub)) {
            switch (event.getStatus().getSucceed()) {
                case 1:
                    dataTypeSub = (ArrayList<SearchJobSubItem>) event.getData();
                    showListFragment(SelectBase.getArrayData(dataTypeSub), REQUEST_LIST_SINGLE_JOBSUB);
                    break;
                default:
                    if (resent++ < 3) searchCondition(reqSub, 1);
                    break;
            }
        }
    }

    /**
     * Returns the fragment's own table, not a copy, so later picks change what a caller already
     * holds.
     */
    public Hashtable getParameter() {
        return hashTable;
    }
}

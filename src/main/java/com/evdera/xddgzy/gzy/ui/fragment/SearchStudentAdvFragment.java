/*
 * Collects search filters from two tabs. The base tab is a child SearchStudentFragment, and the
 * advanced tab builds up to three job picks and three city picks, each shown as a checked box
 * tagged with its id. Job lists come from the service in two steps: the top-level list at setup
 * and a sub-list for each main pick, with replies matched in onEventMainThread by request string.
 * Unchecking a box hides it and frees it for the next pick. getParameter merges the child's
 * filters with the boxes' ids, joined by commas, into one reused table.
 */
package com.evdera.xddgzy.gzy.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.avast.android.dialogs.fragment.ListDialogFragment;
import com.avast.android.dialogs.iface.IListDialogListener;
import com.evdera.xddgzy.GZService;
import com.evdera.xddgzy.R;
import com.evdera.xddgzy.Tip;
import com.evdera.xddgzy.entity.ResultTmp;
import com.evdera.xddgzy.gzy.entity.SearchJobMainItem;
import com.evdera.xddgzy.gzy.entity.SearchJobSubItem;
import com.evdera.xddgzy.gzy.entity.SelectBase;
import com.evdera.xddgzy.gzy.module.RegInfo;
import com.evdera.xddgzy.ui.BaseFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.ViewsById;

@EFragment(R.layout.gz_fragment_adv_search)
public class SearchStudentAdvFragment extends BaseFragment implements IListDialogListener {

    /**
     * Request codes for this fragment's four list dialogs, told apart in onListItemSelected.
     */
    private static final int REQUEST_LIST_SINGLE_JOBTYPE = 12;
    private static final int REQUEST_LIST_SINGLE_JOBSUB = 13;
    private static final int REQUEST_LIST_SINGLE_PROVINCE = 14;
    private static final int REQUEST_LIST_SINGLE_CITY = 15;
    private static final String FORMAT_REQUEST1 = "{\"id\":\"%s\"}";

    private String reqMain;
    private String reqSub;
    /** Failed list requests resent so far; a server that keeps failing is not asked endlessly. */
    private int resent;
    /**
     * Labels from the first step of each pick, joined with the second step's label to make the box
     * text.
     */
    private String paramJob;
    private String province;
    @Bean
    GZService service;
    @Bean
    Tip tip;

    @ViewById
    TextView jobType;
    @ViewById
    TextView addrType;
    @ViewById
    View basePanel, advancePanel;
    @ViewsById({R.id.cbAddr1, R.id.cbAddr2, R.id.cbAddr3})
    List<CheckBox> cbAddrList;
    @ViewsById({R.id.cbJob1, R.id.cbJob2, R.id.cbJob3})
    List<CheckBox> cbJobList;
    private SearchStudentFragment searchBasFrm;

    private ArrayList<SearchJobMainItem> dataTypeMain;
    private ArrayList<SearchJobSubItem> dataTypeSub;
    /**
     * Boxes in use for each kind, in pick order; getIds reads their tags from these lists.
     */
    private ArrayList<CheckBox> addrData, jobData;
    private Hashtable finalHashtable;

    @AfterViews
    void init() {

        reqMain = "{}";
        finalHashtable = new Hashtable();
        jobData = new ArrayList<>();
        addrData = new ArrayList<>();
        // Only the base panel shows until the advanced tab is checked.
        advancePanel.setVisibility(View.GONE);
        // The child fragment must sit in this layout under that id; getParameter relies on it and
        // on init having run.
        searchBasFrm = (SearchStudentFragment) childFmgr.findFragmentById(R.id.searchBasFrm);
        searchCondition(reqMain, 0);

    }

    @UiThread(delay = 50)
    void searchCondition(String info, int organizationType) {
        if (!TextUtils.isEmpty(info)) {
            service.searchEnterpriseStudentCondition(info, organizationType);
        }
    }

    //------------------监听CheckBox

    @CheckedChange({R.id.cbJob1, R.id.cbJob2, R.id.cbJob3})
    void jobTypeCheckBoxs(CompoundButton box, boolean checked) {
        // An unchecked box is hidden but keeps its place. The text is cleared on every change,
        // checked or not, which is why addJobData sets the text after setChecked.
        if (!checked) {
            box.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
        }
        box.setText(null);
        // The next addJobData takes the first box that is not in jobData.
        jobData.remove(box);
        // With no job box left, job ids an earlier search sent are no longer sent.
        if (jobData.isEmpty()) finalHashtable.remove(getString(R.string.tag_entp_tradeabcd));
    }

    @CheckedChange({R.id.cbAddr1, R.id.cbAddr2, R.id.cbAddr3})
    void addrTypeCheckBoxs(CompoundButton box, boolean checked) {
        if (!checked) {
            box.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
        }
        box.setText(null);
        // Removal frees the box for addAddrData; the address key needs no change here because
        // getParameter rebuilds it.
        addrData.remove(box);
    }

    @CheckedChange({R.id.tabBase, R.id.tabAdvance})
    void optionChanged(CompoundButton tab, boolean checked) {
        // Both tabs report here; the tab being unchecked is ignored and the newly checked one
        // decides which panel shows.
        if (checked && tab.getId() == R.id.tabAdvance) {
            advancePanel.setVisibility(View.VISIBLE);
            basePanel.setVisibility(View.INVISIBLE);
        } else if (checked && tab.getId() == R.id.tabBase) {
            basePanel.setVisibility(View.VISIBLE);
            advancePanel.setVisibility(View.INVISIBLE);
        }
    }


    @Click({R.id.jobType, R.id.addrType})
    void optionDetailClicked(View view) {
        switch (view.getId()) {
            case R.id.jobType:
                // Until the top-level reply arrives, a tap sends that request again instead of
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
        }
    }

    @Override
    public void onListItemSelected(CharSequence value, int number, int requestCode) {

        String Value = value.toString();

        // A main job pick only fetches its sub-list; nothing is added until a sub job is picked
        // from the dialog that the reply opens.
        if (requestCode == REQUEST_LIST_SINGLE_JOBTYPE) {
            paramJob = Value;
            String mainid = dataTypeMain.get(number).getJobclass_id();
            reqSub = String.format(FORMAT_REQUEST1, mainid);
            searchCondition(reqSub, 1);
        } else if (requestCode == REQUEST_LIST_SINGLE_JOBSUB) {
            String subid = dataTypeSub.get(number).getSubclass_id();
            addJobData(paramJob + "-" + Value, subid);

        } else if (requestCode == REQUEST_LIST_SINGLE_PROVINCE) {
            province = Value;
            addrType.setText(Value);
            // A province with no cities stops at its label; only a city pick adds an address box.
            if (RegInfo.CityArray[number] != null) {
                showListFragment(RegInfo.getCitysNameByIndex(number), REQUEST_LIST_SINGLE_CITY);
            }
        } else if (requestCode == REQUEST_LIST_SINGLE_CITY) {
            addAddrData(province + "-" + Value, RegInfo.getCityIDBySubIndex(number));
            RegInfo.clearCurrentCitys();
        }

    }

    private void addJobData(String job, String jobid) {

        // Capped at three, which matches the three boxes in cbJobList. The new job takes the first
        // box not in use: an unchecked one is free again.
        if (jobData.size() < 3) {
            // With fewer than three in use, a free box exists among the three, so the scan stops.
            // For example, box 1 unchecked while boxes 2 and 3 are in use gives i = 0.
            int i = 0;
            while (jobData.contains(cbJobList.get(i))) i++;
            cbJobList.get(i).setVisibility(View.VISIBLE);
            // setChecked runs before setText because the change listener wipes the text. If the
            // listener fires while jobData is empty, it also drops the job key.
            cbJobList.get(i).setChecked(true);
            cbJobList.get(i).setText(job);
            cbJobList.get(i).setTag(jobid);
            jobData.add(cbJobList.get(i));
        } else {
            tip.ShowShort("超过3个");
        }
    }

    private void addAddrData(String addr, String cityid) {


        getCityShort(cityid);
        if (TextUtils.isEmpty(cityid)) {
            return;
        }

        if (addrData.size() < 3) {
            int i = 0;
            while (addrData.contains(cbAddrList.get(i))) i++;
            cbAddrList.get(i).setVisibility(View.VISIBLE);
            cbAddrList.get(i).setChecked(true);
            cbAddrList.get(i).setText(addr);
            // The tag holds the full city id, not the short form getCityShort returns.
            cbAddrList.get(i).setTag(cityid);
            addrData.add(cbAddrList.get(i));
        } else {
            tip.ShowShort("超过3个");
        }
    }

    private void showListFragment(String[] array, int requestcode) {
        // Not cancelable, so each list must be answered; a province with cities leads straight
        // into the city list.
        ListDialogFragment.createBuilder(activity, childFmgr).setItems(array).setTargetFragment(this, requestcode).setCancelable(false).show();
    }

    public void onEventMainThread(ResultTmp event) {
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
     * 城市id通过"ex"拆分，恰好两段时返回第一段，否则返回null
     */
    private String getCityShort(String cityid) {

        // split drops trailing empty parts, so "aex" yields a single part and returns null, while
        // "aexb" gives "a".
        String[] data = cityid.split("ex");
        if (data.length != 2) {
            return null;
        }
        return data[0];
    }

    private String getIds(ArrayList<CheckBox> data) {

        StringBuilder sb = new StringBuilder();
        // Each tag is followed by a comma, and the comma after the last box is deleted, so tags
        // "a" and "b" give "a,b" and no boxes give an empty string.
        for (CheckBox b : data) {
            sb.append(b.getTag()).append(",");
            if (data.lastIndexOf(b) == data.size() - 1) {
                sb.deleteCharAt(sb.length() - 1);
            }
        }

        return sb.toString();
    }

    public Hashtable getParameter() {

        Hashtable baseHashtable = searchBasFrm.getParameter();
        // finalHashtable is reused across calls: all but the job key is built afresh, so a basic
        // field cleared or addresses unchecked since are no longer sent. The job key keeps a job
        // the caller put in until job boxes replace it (or the last one is unchecked).
        finalHashtable.keySet().retainAll(Collections.singleton(getString(R.string.tag_entp_tradeabcd)));
        finalHashtable.putAll(baseHashtable);

        // The address key is written only when at least one box is in use; otherwise it stays
        // absent, because the cleanup above removed it.
        String addr = getIds(addrData);
        if (!TextUtils.isEmpty(addr)) {
            finalHashtable.put(getString(R.string.tag_entp_areaabcd), addr);
        }

        String job = getIds(jobData);
        if (!TextUtils.isEmpty(job)) {
            finalHashtable.put(getString(R.string.tag_entp_tradeabcd), job);
        }


        return finalHashtable;
    }
}

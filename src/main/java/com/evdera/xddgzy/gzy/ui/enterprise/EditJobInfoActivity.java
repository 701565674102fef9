/*
 * Job posting form in which free-text fields and list-dialog choices are gathered into one
 * Hashtable of tagged values. Text fields write their text under their view tag as they change.
 * Option fields open a non-cancelable single-choice ListDialogFragment, and onListItemSelected
 * uses its request code to decide which label to set and which code from RegInfo to store. The
 * foreign-language and job-type choices chain a second dialog whose answer is shown as
 * "first-second". Submit only shows a tip.
 */
package com.evdera.xddgzy.gzy.ui.enterprise;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.avast.android.dialogs.fragment.ListDialogFragment;
import com.avast.android.dialogs.iface.IListDialogListener;
import com.evdera.xddgzy.GZService;
import com.evdera.xddgzy.R;
import com.evdera.xddgzy.Tip;
import com.evdera.xddgzy.gzy.module.RegInfo;
import com.evdera.xddgzy.ui.BaseActivity;

import java.util.Hashtable;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.gz_activity_entp_add_job)
public class EditJobInfoActivity extends BaseActivity implements IListDialogListener {

    /**
     * Request codes tell onListItemSelected which dialog a reply belongs to, so each one must be
     * unique within this screen.
     */
    private static final int REQUEST_LIST_SINGLE_PCSKILL = 4;
    private static final int REQUEST_LIST_SINGLE_FOREIGNSKILL = 5;
    private static final int REQUEST_LIST_SINGLE_FOREIGN = 6;
    private static final int REQUEST_LIST_SINGLE_GENDER = 7;
    private static final int REQUEST_LIST_SINGLE_EDU = 8;
    private static final int REQUEST_LIST_SINGLE_JOBTYPE = 9;
    private static final int REQUEST_LIST_SINGLE_VALID = 10;
    private static final int REQUEST_LIST_SINGLE_DEPART = 11;
    private static final int REQUEST_LIST_SINGLE_JOBSUB = 12;

    final String TAG = getClass().getName();
    @Bean
    Tip tip;
    @Bean
    GZService service;
    @ViewById
    EditText jobName;//岗位名称
    @ViewById
    TextView jobType;//岗位类别
    @ViewById
    EditText jobNeed;//岗位要求
    @ViewById
    TextView jobDepartName;//部门名称
    @ViewById
    EditText jobOtherPay;//其它收入
    @ViewById
    EditText jobPay;//月底薪
    @ViewById
    TextView jobValid;//有效期
    @ViewById
    TextView jobForeign;//外语要求
    @ViewById
    TextView jobEduNeed;//学历要求
    @ViewById
    TextView jobPcSkill;//计算机要求
    @ViewById
    TextView jobGenderNeed;//性别要求
    @ViewById
    Button submit;

    /**
     * Maps field tags to the values that would be sent: typed text for edit fields and RegInfo
     * codes for list choices.
     */
    private Hashtable hashTable;
    private String paramForeign;
    private String paramForeignSkill;
    private String paramJob;
    private String paramSubJob;
    private String reqStr;

    @AfterViews
    void init() {
        hashTable = new Hashtable();
    }

    @AfterTextChange({R.id.jobName, R.id.jobNeed, R.id.jobOtherPay, R.id.jobPay})
    void editTextChanged(TextView editText) {
        // Each bound EditText needs a tag set in the layout, or getTag() returns null and toString
        // throws.
        String tag = editText.getTag().toString();
        String content = editText.getText().toString();
        // An emptied field removes its key, so the table never holds empty text for these four
        // fields.
        if (TextUtils.isEmpty(content))
            hashTable.remove(tag);
        else
            hashTable.put(tag, content);
    }

    /**
     * A click on jobDepartName reaches the default branch and opens no dialog.
     */
    @Click({R.id.jobEduNeed, R.id.jobDepartName, R.id.jobPcSkill, R.id.jobForeign, R.id.jobGenderNeed, R.id.jobValid, R.id.jobType, R.id.submit})
    void optionDetailClicked(View view) {
        switch (view.getId()) {
            case R.id.submit:
                tip.ShowShort("该功能完善中");
                break;
            case R.id.jobValid:
                showListFragment(RegInfo.JobValidArray, REQUEST_LIST_SINGLE_VALID);
                break;
            case R.id.jobType:
                showListFragment(RegInfo.JobNameArray, REQUEST_LIST_SINGLE_JOBTYPE);
                break;
            case R.id.jobGenderNeed:
                showListFragment(RegInfo.JobGenderArray, REQUEST_LIST_SINGLE_GENDER);
                break;
            case R.id.jobEduNeed:
                showListFragment(RegInfo.JobEduArray, REQUEST_LIST_SINGLE_EDU);
                break;
            case R.id.jobForeign:
                showListFragment(RegInfo.JobForeignArray, REQUEST_LIST_SINGLE_FOREIGN);
                break;
            case R.id.jobPcSkill:
                showListFragment(RegInfo.JobPcSkillArray, REQUEST_LIST_SINGLE_PCSKILL);
                break;
            default:
                break;
        }
    }

    private void recover() {
    }

    /**
     * Dialogs cannot be canceled, so each chained second dialog ends with a selection.
     */
    private void showListFragment(String[] array, int requestcode) {
        ListDialogFragment
                .createBuilder(this, getSupportFragmentManager())
                .setItems(array)
                .setRequestCode(requestcode)
                .setCancelable(false)
                .show();
    }


    @Override
    public void onListItemSelected(CharSequence value, int number, int requestCode) {
        // number is the position of the chosen item in the array that was shown, and it indexes
        // the matching RegInfo table.
        String realValue = value.toString();
        if (requestCode == REQUEST_LIST_SINGLE_PCSKILL) {
            jobPcSkill.setText(value);
            // keyAt(number) relies on JobPcSkillState listing its entries in the same order as
            // JobPcSkillArray.
            hashTable.put(getString(R.string.tag_computer), RegInfo.JobPcSkillState.keyAt(number));
        } else if (requestCode == REQUEST_LIST_SINGLE_FOREIGNSKILL) {
            paramForeignSkill = realValue;
            // The label joins both picks; choosing "A" and then "B" shows "A-B".
            jobForeign.setText(paramForeign + "-" + paramForeignSkill);
            hashTable.put(getString(R.string.tag_language), RegInfo.JobForeignSkillState.keyAt(number));
        } else if (requestCode == REQUEST_LIST_SINGLE_FOREIGN) {
            paramForeign = realValue;
            jobForeign.setText(paramForeign);
            hashTable.put(getString(R.string.tag_lantype), RegInfo.JobForeignState.keyAt(number));
            // Picking a language at once opens the skill list, whose reply lands in the branch
            // above.
            showListFragment(RegInfo.JobForeignSkillArray, REQUEST_LIST_SINGLE_FOREIGNSKILL);
        } else if (requestCode == REQUEST_LIST_SINGLE_GENDER) {
            jobGenderNeed.setText(value);
            hashTable.put(getString(R.string.tag_gander), RegInfo.JobGenderState.keyAt(number));
        } else if (requestCode == REQUEST_LIST_SINGLE_EDU) {
            jobEduNeed.setText(value);
            hashTable.put(getString(R.string.tag_calender), RegInfo.JobEduState.keyAt(number));
        } else if (requestCode == REQUEST_LIST_SINGLE_DEPART) {
            jobDepartName.setText(value);
            hashTable.put(getString(R.string.tag_department), RegInfo.RateState.keyAt(number));
        } else if (requestCode == REQUEST_LIST_SINGLE_VALID) {
            jobValid.setText(value);
            hashTable.put(getString(R.string.tag_mydate), RegInfo.JobValidState.keyAt(number));
        } else if (requestCode == REQUEST_LIST_SINGLE_JOBTYPE) {
            paramJob = realValue;
            jobType.setText(value);
            // JobIDArray, SubJobArray and JobNameArray share one index, so number selects the same
            // job in all three.
            hashTable.put(getString(R.string.tag_jobclass), RegInfo.JobIDArray[number]);
            // A job with no sub-jobs stores an empty sub-class so that the key is still present.
            if (RegInfo.SubJobArray[number] == null || RegInfo.SubJobArray[number].size() == 0)
                hashTable.put(getString(R.string.tag_jobsubclass), "");
            else {
                showListFragment(RegInfo.getJobsNameByIndex(number), REQUEST_LIST_SINGLE_JOBSUB);
                // Sub-index 0 is stored as the default before the user picks; the JOBSUB reply
                // then overwrites it.
                hashTable.put(getString(R.string.tag_jobsubclass), RegInfo.getJobIDBySubIndex(0));
            }
        } else if (requestCode == REQUEST_LIST_SINGLE_JOBSUB) {
            paramSubJob = realValue;
            jobType.setText(paramJob + "-" + paramSubJob);
            hashTable.put(getString(R.string.tag_jobsubclass), RegInfo.getJobIDBySubIndex(number));
            // clearCurrentJobs runs after getJobIDBySubIndex has read the current sub-list, so the
            // order of these two steps matters.
            RegInfo.clearCurrentJobs();
        }

    }

}

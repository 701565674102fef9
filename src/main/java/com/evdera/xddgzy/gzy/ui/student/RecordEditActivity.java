/*
 * Lets the student switch between the record-in and record-out fragments with two tabs. init adds
 * both fragments to the same container and keeps only the in fragment attached. optionChanged
 * swaps which one is attached when a tab becomes checked.
 */
package com.evdera.xddgzy.gzy.ui.student;

import android.util.Log;
import android.widget.CompoundButton;

import com.evdera.xddgzy.R;
import com.evdera.xddgzy.gzy.ui.student.fragment.FrmRecordIn_;
import com.evdera.xddgzy.gzy.ui.student.fragment.FrmRecordOut_;
import com.evdera.xddgzy.ui.BaseActivity;
import com.evdera.xddgzy.ui.BaseFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.gz_activity_student_record_box)
public class RecordEditActivity extends BaseActivity {

    private BaseFragment recordInFrm;
    private BaseFragment recordOutFrm;

    @AfterViews
    void init() {
        // When the manager already holds fragments, as after the activity is recreated, the top
        // back-stack entry is popped first so the new pair is not added on top of the old one.
        if (frmMgr.getFragments() != null) {
            Log.e("xxxxxxxxxx", "" + frmMgr.getFragments().size());
            frmMgr.popBackStackImmediate();
        }
        recordInFrm = FrmRecordIn_.builder().build();
        recordOutFrm = FrmRecordOut_.builder().build();
        frmMgr.beginTransaction()
                .add(R.id.listView, recordInFrm)
                .add(R.id.listView, recordOutFrm)
                .detach(recordOutFrm)
                .show(recordInFrm)
                .addToBackStack("add")
                .commit();
    }

    @CheckedChange({R.id.tabIn, R.id.tabOut})
    void optionChanged(CompoundButton buttonView,
                       boolean isChecked) {
        // Only a button that becomes checked is acted on; an unchecked event does nothing, so one
        // transaction runs per switch.
        if (isChecked && buttonView.getId() == R.id.tabIn) {
            frmMgr.beginTransaction()
                    .detach(recordOutFrm)
                    .attach(recordInFrm)
                    .commit();
        } else if (isChecked && buttonView.getId() == R.id.tabOut) {
            frmMgr.beginTransaction()
                    .detach(recordInFrm)
                    .attach(recordOutFrm)
                    .commit();
        }
    }
}

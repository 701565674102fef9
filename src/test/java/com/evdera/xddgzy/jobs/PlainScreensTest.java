/*
 * Opens the student, employer and staff screens of jobs 13-15 directly through ScreenDriver and
 * checks what each one shows. A list is checked by its adapter's item count, a form by the toast
 * its submit button gives, and a web page by the URL its WebView last loaded. The student record
 * list is also followed through its add action to the record editor. The staff test fetches the
 * config first, because the resume URL it expects is built from GZ.Config.
 */
package com.evdera.xddgzy.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.evdera.xddgzy.GZ;
import com.evdera.xddgzy.R;
import com.evdera.xddgzy.gzy.ui.admin.JudgeStudentQuitActivity_;
import com.evdera.xddgzy.gzy.ui.admin.ManageStudentActivity_;
import com.evdera.xddgzy.gzy.ui.admin.entity.StudentInfoItem;
import com.evdera.xddgzy.gzy.ui.enterprise.AddDepActivity_;
import com.evdera.xddgzy.gzy.ui.enterprise.DepListActivity_;
import com.evdera.xddgzy.gzy.ui.enterprise.EditJobInfoActivity_;
import com.evdera.xddgzy.gzy.ui.student.QuitActivity_;
import com.evdera.xddgzy.gzy.ui.student.RecordEditActivity_;
import com.evdera.xddgzy.gzy.ui.student.RecordListActivity_;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The screens of jobs 13-15 that do no server work of their own (nothing else in the app opens
 * them, or they only show fixed rows or a notice): each lays out and shows what its code gives.
 */
public class PlainScreensTest extends ScreenDriver {

    /**
     * Counts the data items of the UltimateRecyclerView's adapter, not its child views, and
     * callers poll it with waitFor because the rows can fill in after setup.
     */
    private int rows(Activity a) {
        return ((UltimateViewAdapter) ((UltimateRecyclerView) a.findViewById(R.id.contentView)).getAdapter())
                .getAdapterItemCount();
    }

    @Test
    public void studentRecordAndQuitScreensShowTheirRows() throws Exception {
        assertNotNull(open(QuitActivity_.class).findViewById(R.id.toolbar));
        Activity list = open(RecordListActivity_.class);
        // The record list is expected to settle at exactly three rows before its add action is
        // used.
        waitFor(() -> rows(list) == 3);
        shadowOf(list).clickMenuItem(R.id.action_add);
        Activity record = next(list);
        assertEquals(RecordEditActivity_.class, record.getClass());
        // Only the record editor's listView is checked after tabOut is tapped.
        click(record, R.id.tabOut);
        assertNotNull(record.findViewById(R.id.listView));
    }

    @Test
    public void employerDepartmentAndJobFormsShowTheirRowsAndNotices() {
        Activity deps = open(DepListActivity_.class);
        waitFor(() -> rows(deps) == 4);
        // The expected text is read from the app's R.string.dev resource, so the check follows the
        // resource instead of a copy of its text.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.dev),
                clickForToast(open(AddDepActivity_.class), R.id.submit));
        assertEquals("该功能完善中", clickForToast(open(EditJobInfoActivity_.class), R.id.submit));
    }

    @Test
    public void staffStudentPagesLoadTheirUrls() throws Exception {
        // GZ.Config stays null until the config is fetched, and the site URL checked below is read
        // from it.
        configFetched();
        StudentInfoItem student = new StudentInfoItem();
        student.setBase_id("1");
        // The intent builder puts the student in the intent's extras; open(Intent) starts the
        // class named in the intent's component.
        Activity manage = open(ManageStudentActivity_.intent(RuntimeEnvironment.getApplication()).info(student).get());
        assertEquals(GZ.Config.getSite_url() + "job/resume.php?userid=1",
                shadowOf((WebView) manage.findViewById(R.id.webView)).getLastLoadedUrl());
        Activity quit = open(JudgeStudentQuitActivity_.intent(RuntimeEnvironment.getApplication()).get());
        // The quit-judging screen loads a fixed asset page instead of a server URL.
        assertEquals("file:///android_asset/test1.html",
                shadowOf((WebView) quit.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}

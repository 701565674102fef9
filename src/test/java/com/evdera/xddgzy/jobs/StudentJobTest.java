/*
 * Exercises the student's screens end to end against the test server from the GzScreens base:
 * logging in, opening a screen from the student home, filling and submitting forms, and reading
 * back both what the screens show and the rows the server stored. The helpers chain together: show
 * clicks a view and takes over the screen it starts, pick answers whatever list dialog is showing,
 * and idle advances the main looper so delayed posts run. Several tests reshape the server's
 * starting data with serverStartsFrom to push a list past one page, then scroll to the end to
 * check that paging adds each row once and stops on a short page.
 */
package com.evdera.xddgzy.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.evdera.xddgzy.R;
import com.evdera.xddgzy.gzy.ui.student.JobStateActivity_;
import com.evdera.xddgzy.gzy.ui.student.SearchStudentActivity_;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 13: the student's screens, from the student home. */
public class StudentJobTest extends GzScreens {

    /** Logs student 2015001 in as a user does; the student home. */
    private Activity studentHome() throws Exception {
        return home(logIn(R.id.type0, "2015001", "123456"));
    }

    /** Clicks a view of the screen and opens the screen it starts, letting its delayed posts run. */
    private Activity show(Activity from, int id) throws Exception {
        click(from, id);
        Activity screen = next(from);
        // 400 ms covers the screens' delayed setup, such as the search screen's 200 ms panel
        // setup.
        idle(400);
        return screen;
    }

    /** Lets the given time pass on the main looper (delayed posts run). */
    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Picks an item of the list dialog now showing. */
    private void pick(int index) {
        // Waits because a list dialog may open only after a server answer, as the second level of
        // a two-level picker does.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(index);
        // A short idle lets the click's handler run and any follow-up dialog open before the next
        // pick.
        idle(100);
    }

    /** The rows a list shows (without its load-more footer). */
    private static int rows(UltimateRecyclerView list) {
        // getAdapterItemCount is read instead of the RecyclerView's own count so the tests compare
        // data rows only.
        return ((UltimateViewAdapter) list.mRecyclerView.getAdapter()).getAdapterItemCount();
    }

    @Test
    public void jobStateFormIsFilledSavedWithItsAttachmentAndShownAgain() throws Exception {
        Activity home = studentHome();
        Activity form = show(home, R.id.checkIn);
        // The form is ready once the first picker shows text, which arrives with the loaded
        // record.
        waitFor(() -> text(form, R.id.select1).length() > 0);
        // The action item toggles the form: this first click switches to editing, and the later
        // one submits.
        shadowOf(form).clickMenuItem(R.id.action); // 编辑
        click(form, R.id.select1);
        // Item 1 of the first picker is read back after reopening as 签劳动合同形式就业.
        pick(1);
        click(form, R.id.select5);
        // A two-level picker: item 2 chooses the province and the following pick of item 1 the
        // city, read back as 广东-深圳.
        pick(2);
        pick(1);
        click(form, R.id.select10);
        // Likewise a class and then a sub-class, read back as 信息技术-互联网服务.
        pick(0);
        pick(1);
        click(form, R.id.select14);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The date dialog's positive button keeps its preset date; the text it writes is kept and
        // compared after reopening, so the test does not depend on the current date.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        String date = text(form, R.id.select14);
        // Paired by index with ids: input1 gets the first string and input11 the last.
        String[] inputs = {"91440101MA5XXXXX", "华信科技有限公司", "Java开发工程师", "广州市天河区软件路1号", "陈经理",
                "020-80000001", "510000", "hr@hxkj.example.com", "13700000001", "8000", "无"};
        int[] ids = {R.id.input1, R.id.input2, R.id.input3, R.id.input4, R.id.input5, R.id.input6, R.id.input7,
                R.id.input8, R.id.input9, R.id.input10, R.id.input11};
        for (int i = 0; i < ids.length; i++) {
            type(form, ids[i], inputs[i]);
        }
        // the attachment: picked from the gallery, uploaded at once
        File png = new File(app.getCacheDir(), "proof.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // An 8×8 PNG written to the cache dir gives the picker result a real file to upload.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        View file1 = form.findViewById(R.id.file1);
        file1.findViewById(R.id.file).performClick();
        // Item 1 of the source dialog starts a pick for a result, whose intent is then answered
        // with the PNG's file URI.
        pick(1);
        Intent pickIntent = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(pickIntent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // The upload runs on its own; succeTip becomes visible once it succeeds, and only then is
        // the form submitted.
        waitFor(() -> file1.findViewById(R.id.succeTip).getVisibility() == View.VISIBLE);
        shadowOf(form).clickMenuItem(R.id.action); // 提交
        waitFor(form::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        back(home, form);

        Activity again = show(home, R.id.checkIn);
        // Reopening reloads the stored record; waiting for input2 makes sure it has arrived before
        // anything is read.
        waitFor(() -> text(again, R.id.input2).length() > 0);
        assertEquals("华信科技有限公司", text(again, R.id.input2));
        assertEquals("签劳动合同形式就业", text(again, R.id.select1));
        assertEquals("广东-深圳", text(again, R.id.select5));
        assertEquals("信息技术-互联网服务", text(again, R.id.select10));
        assertEquals(date, text(again, R.id.select14));
        // The file view's tag holds the uploaded file's address, under the server's upload/ path.
        assertTrue(String.valueOf(again.findViewById(R.id.file1).getTag()).startsWith(server.url() + "upload/"));
    }

    @Test
    public void messagesListTheInterviewNoticeAndOpenIt() throws Exception {
        Activity list = show(studentHome(), R.id.myMsg);
        UltimateRecyclerView messages = (UltimateRecyclerView) list.findViewById(R.id.contentView);
        // The student has two messages in the server's starting data.
        waitFor(() -> rows(messages) == 2);
        View first = messages.mRecyclerView.getChildAt(0);
        assertEquals("面试通知：柜员", ((TextView) first.findViewById(R.id.title)).getText().toString());
        assertEquals("金城银行邀请你参加“柜员”职位的面试，请保持电话畅通。", ((TextView) first.findViewById(R.id.job)).getText().toString());
        first.performClick();
        Activity page = next(list);
        assertEquals("消息详情", page.getTitle().toString());
        // The first row opens message id 2 in a web view titled 消息详情.
        assertEquals(server.url() + "job/jobmessage.php?id=2", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void jobsAreSearchedByFiltersAndTheStudentRecommendsHimself() throws Exception {
        Activity search = show(studentHome(), R.id.mySearch);
        UltimateRecyclerView jobs = (UltimateRecyclerView) search.findViewById(R.id.contentView);
        View filters = ((FragmentActivity) search).getSupportFragmentManager().findFragmentById(R.id.searchFrm).getView();
        choose(filters.findViewById(R.id.jobType), "计算机/互联网"); // tapped again if the categories come later
        pick(0); // 软件工程师, once the server has sent the sub-classes
        filters.findViewById(R.id.addrType).performClick();
        pick(2); // 广东
        pick(0); // 广州
        filters.findViewById(R.id.submitDate).performClick();
        pick(2); // 三天内
        // The job type field joins the class and the sub-class with a dash.
        assertEquals("计算机/互联网-软件工程师", ((TextView) filters.findViewById(R.id.jobType)).getText().toString());
        click(search, R.id.search);

        // Only one open job matches all three filters.
        waitFor(() -> rows(jobs) == 1);
        View job = jobs.mRecyclerView.getChildAt(0);
        assertEquals("Java开发工程师", ((TextView) job.findViewById(R.id.jobName)).getText().toString());

        job.performClick();
        Activity page = next(search);
        assertEquals("Java开发工程师", page.getTitle().toString());
        assertEquals(server.url() + "job/position-review.php?job_id=1", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        shadowOf(page).clickMenuItem(R.id.action); // 投简历
        waitFor(() -> "投简历成功".equals(ShadowToast.getTextOfLatestToast()));
        // Recommending himself stores exactly one selfrec action for job 1 and base_id 1; a second
        // row would mean a double submit.
        assertEquals(1, server.rows("actions").stream()
                .filter(a -> a.get("kind").equals("selfrec") && a.get("job_id").equals("1") && a.get("base_id").equals("1")).count());
    }

    /** A server quicker than the search screen's panel setup (200 ms): the jobs show, then the panel. */
    @Test
    public void jobSearchShowsJobsThatArriveBeforeItsSearchPanel() throws Exception {
        Activity home = studentHome();
        click(home, R.id.mySearch);
        // Built straight from the started intent instead of through show, so no idle runs before
        // the jobs arrive and the list fills while the panel setup is still pending.
        Activity search = Robolectric.buildActivity(SearchStudentActivity_.class, shadowOf(home).getNextStartedActivity()).setup().get();
        UltimateRecyclerView jobs = (UltimateRecyclerView) search.findViewById(R.id.contentView);
        // All three jobs of the starting data show, unfiltered.
        waitFor(() -> rows(jobs) == 3);
        // 400 ms lets the 200 ms panel setup run after the rows are already in.
        idle(400);
        assertTrue(((FragmentActivity) search).getSupportFragmentManager().findFragmentById(R.id.searchFrm).getView().isShown());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void jobsSearchedAgainWhileScrolledToTheEndShowEachJobOnce() throws Exception {
        serverStartsFrom(data -> { // 11 open jobs: the first page (10) is full
            // Jobs 4 to 11 join the three in the starting data, 11 in all: a full first page of 10
            // and a second page of 1.
            for (int i = 4; i <= 11; i++) {
                ((List<Object>) data.get("jobs")).add(Map.of("job_id", "" + i, "com_regid", 2, "job_name", "储备干部" + i, "state", 1, "age", i));
            }
        });
        Activity search = show(studentHome(), R.id.mySearch);
        UltimateRecyclerView jobs = (UltimateRecyclerView) search.findViewById(R.id.contentView);
        waitFor(() -> rows(jobs) == 10);
        answeredAfter(() -> { // searched again and scrolled to the end before the server answers
            click(search, R.id.search);
            jobs.mRecyclerView.scrollBy(0, 10000);
        });
        waitFor(() -> true);
        // After the new search answers, the list holds only the fresh first page of 10, with no
        // page 2 and no repeated rows from the load-more that raced it.
        assertEquals(10, rows(jobs));
        jobs.mRecyclerView.scrollBy(0, 10000); // the second page follows the first
        // A further end scroll fetches page 2 and adds its single job, for 11.
        waitFor(() -> rows(jobs) == 11);
    }

    // ---------------------------------------------------------------- the rules these jobs rest on

    @Test
    public void jobStateFormRefusesAnIncompleteFormAndAWrongEmail() throws Exception {
        Activity form = show(studentHome(), R.id.checkIn);
        waitFor(() -> text(form, R.id.select1).length() > 0);
        shadowOf(form).clickMenuItem(R.id.action); // 编辑
        EditText email = (EditText) form.findViewById(R.id.input8);
        email.requestFocus();
        email.setText("hr@");
        // Moving focus from the email field to input9 runs the email check; the invalid address is
        // cleared and a toast is shown.
        form.findViewById(R.id.input9).requestFocus();
        assertEquals("", email.getText().toString());
        assertEquals("请输入正确有效邮箱地址", ShadowToast.getTextOfLatestToast());
        type(form, R.id.input2, "华信科技有限公司");
        shadowOf(form).clickMenuItem(R.id.action); // 提交
        // the 11 pickers already hold their first item, one text is typed: 29 entries are needed
        assertEquals("还有15项未填写", ShadowToast.getTextOfLatestToast());
        // The refused submit stores nothing on the server.
        assertTrue(server.rows("jobstates").isEmpty());
    }

    @Test
    public void jobStateFormLoadsItsOwnConditionsWhenNoneAreStored() throws Exception {
        // opened before the student home has fetched the condition lists (as the dispatcher's
        // debug switch opens it): the form fetches them itself and fills its pickers from them
        waitFor(logIn(R.id.type0, "2015001", "123456")::isFinishing);
        configFetched();
        Activity form = open(JobStateActivity_.class);
        idle(400);
        waitFor(() -> text(form, R.id.select1).length() > 0);
        // The first picker shows the first item of the lists the form fetched itself.
        assertEquals("签就业协议形式就业", text(form, R.id.select1));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void messagePagingEndsWithAPageShorterThanTheCount() throws Exception {
        serverStartsFrom(data -> { // 21 messages for the student
            List<Object> messages = (List<Object>) data.get("messages");
            // Adds messages until there are 21; each new id is one more than the list size before
            // adding.
            while (messages.size() < 21) {
                messages.add(Map.of("id", "" + (messages.size() + 1), "base_id", "1", "title", "消息" + messages.size(), "message", "", "age", 20));
            }
        });
        Activity list = show(studentHome(), R.id.myMsg);
        UltimateRecyclerView view = (UltimateRecyclerView) list.findViewById(R.id.contentView);
        // The first page holds 20 of the 21 messages.
        waitFor(() -> rows(view) == 20);
        view.mRecyclerView.scrollBy(0, 10000); // to the end: a full page, so the next is fetched
        // The second page holds the remaining 1.
        waitFor(() -> rows(view) == 21);
        view.mRecyclerView.scrollBy(0, 10000); // a short page ended the paging
        idle(1000);
        // That page of 1 is shorter than 20, so the second end scroll fetches nothing and the
        // count stays at 21.
        assertEquals(21, rows(view));
    }
}

/*
 * Drives the staff role, whose home is reached as admin through type2, through company review, job
 * management, student search and recommendation, with GzScreens helpers for taps, menus, choices,
 * rows and toasts. Some tests change the server's timing to check the screens. answeredAfter holds
 * a refresh until the filter has changed, serverDelay set to zero makes replies arrive before the
 * search panel is built, and two searches typed in a row check that only the latest text counts.
 * The recommendation test then checks the result from the employer's home as hxkj.
 */
package com.evdera.xddgzy.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;

import com.evdera.xddgzy.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 15: staff review companies, list them by state, search students and recommend them for a job. */
public class StaffJobTest extends GzScreens {

    @Test
    public void aReviewMovesTheCompanyToTheCheckedList() throws Exception {
        // The staff home shows the account's nickname.
        Activity admin = home(R.id.type2, "admin");
        assertEquals("就业办老师", text(admin, R.id.nickNm));
        tap(admin, R.id.entpMgr);
        Activity list = next(admin);
        // Exactly one company is waiting for review before one is tapped.
        waitFor(() -> rows(list).size() == 1);
        tap(row(list, "新元教育咨询公司"));

        Activity judge = next(list);
        // judge is tapped twice, once before the choices and once after them; the second tap is
        // the one expected to give 提交成功.
        tap(judge, R.id.judge);
        choose(judge.findViewById(R.id.state), "已通过");
        choose(judge.findViewById(R.id.score), "4颗星");
        type(judge, R.id.evaluate, "材料齐全");
        tap(judge, R.id.judge);
        waitForToast("提交成功");
        // Both the back press and the switch to the 已审核 list are made while requests are held, so
        // the refresh is answered only after the filter has changed.
        answeredAfter(() -> { // back on the list, the staff picks 已审核 before the server answers its refresh
            pressBack(list, judge);
            menu(list, R.id.action_check);
        });
        waitFor(() -> rows(list).size() == 3);
        // The reviewed company is first in the checked list, with its passed state.
        assertTrue(rows(list).get(0), rows(list).get(0).startsWith("新元教育咨询公司 已审核通过"));
        menu(list, R.id.action_uncheck);
        // With its only company reviewed, the unchecked list is empty.
        waitFor(() -> rows(list).isEmpty());
    }

    /** The search form's view, which the screen moves into its popup panel. */
    private static View form(Activity a) {
        // The form is reached through the fragment manager and not through the activity's
        // findViewById, since it sits in a popup panel.
        return ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(R.id.searchBasFrm).getView();
    }

    @Test
    public void studentsSearchedByYearDepartmentMajorAndClassAreRecommended() throws Exception {
        Activity admin = home(R.id.type2, "admin");
        tap(admin, R.id.studentRecommend);
        Activity jobs = next(admin);
        waitFor(() -> rows(jobs).size() == 3);
        tap(row(jobs, "Java开发工程师"));
        Activity page = next(jobs);
        menu(page, R.id.action);
        Activity search = next(page);
        // Two students are listed before any search field is set.
        waitFor(() -> rows(search).size() == 2);

        tap(search, R.id.searchSet);
        View form = form(search);
        choose(form.findViewById(R.id.year), "2015");
        choose(form.findViewById(R.id.college), "计算机学院");
        choose(form.findViewById(R.id.major), "网络工程");
        choose(form.findViewById(R.id.classname), "网络1501");
        // The fields are set from year down to class, since each choice narrows the next, as the
        // last test shows.
        tap(search, R.id.search);
        waitFor(() -> rows(search).size() == 1);
        menu(search, R.id.action);
        // With no student selected, the recommend action gives only a toast.
        waitForToast("请选择需要推荐的学生");
        tap(row(search, "李四").findViewById(R.id.select));
        menu(search, R.id.action);
        waitForToast("推荐成功");
        // A recommended student leaves the search result.
        assertTrue(rows(search).isEmpty());
        menu(search, R.id.action); // the recommended student is no longer selected
        waitForToast("请选择需要推荐的学生");

        Activity employer = home(R.id.type1, "hxkj");
        module(employer, R.id.moduleView, "学校推荐");
        Activity recommended = next(employer);
        waitFor(() -> rows(recommended).size() == 2);
        // The employer's first recommended job shows a count of 1 after the one recommendation.
        assertTrue(rows(recommended).toString(), rows(recommended).get(0).startsWith("Java开发工程师 已被推荐：1"));
    }

    @Test
    public void jobManagementFindsACompanysJobsAndReviewsOne() throws Exception {
        Activity admin = home(R.id.type2, "admin");
        tap(admin, R.id.jobMgr);
        Activity jobs = next(admin);
        waitFor(() -> rows(jobs).size() == 3);
        // Searches with the category the spinner starts on, and 金城 narrows the list to one job.
        search(jobs, "金城");
        waitFor(() -> rows(jobs).size() == 1);
        assertTrue(rows(jobs).get(0), rows(jobs).get(0).contains("柜员"));
        tap(row(jobs, "柜员"));
        Activity judge = next(jobs);
        tap(judge, R.id.judge);
        // Reviewing the job publishes it.
        waitForToast("岗位已发布");
    }

    /** Searches the list's box with the text, as the keyboard's search key does. */
    private static void search(Activity a, String text) {
        EditText box = (EditText) a.findViewById(R.id.searchBox);
        box.setText(text);
        // onEditorAction with IME_ACTION_SEARCH runs the box's editor-action handling, as the
        // keyboard's search key would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void jobManagementSearchesByContactNameAndTheLatestText() throws Exception {
        Activity admin = home(R.id.type2, "admin");
        tap(admin, R.id.jobMgr);
        Activity jobs = next(admin);
        waitFor(() -> rows(jobs).size() == 3);
        ((Spinner) jobs.findViewById(R.id.category)).setSelection(2); // 联系人姓名
        // settle lets the new category take effect before any text is searched.
        settle();
        search(jobs, "陈经理");
        // The second search follows at once, and the single result row must match 赵主管 and not 陈经理.
        search(jobs, "赵主管"); // corrected before the first search is answered
        waitFor(() -> rows(jobs).size() == 1);
        assertTrue(rows(jobs).get(0), rows(jobs).get(0).contains("柜员"));
    }

    @Test
    public void recommendJobsAreSearchedByContactPhoneAndTheLatestText() throws Exception {
        Activity admin = home(R.id.type2, "admin");
        tap(admin, R.id.studentRecommend);
        Activity jobs = next(admin);
        waitFor(() -> rows(jobs).size() == 3);
        ((Spinner) jobs.findViewById(R.id.category)).setSelection(1); // 联系电话
        settle();
        search(jobs, "13600000002");
        search(jobs, "13600000001"); // corrected before the first search is answered
        // The later phone number wins and gives two jobs, with Java开发工程师 first.
        waitFor(() -> rows(jobs).size() == 2);
        assertTrue(rows(jobs).toString(), rows(jobs).get(0).contains("Java开发工程师"));
    }

    /** Student management with a server that answers before the screen has made its search panel (200 ms). */
    @Test
    public void studentManagementListsStudentsThatArriveBeforeItsSearchPanel() throws Exception {
        Activity admin = home(R.id.type2, "admin");
        tap(admin, R.id.studentMgr);
        // Set after the tap but before next, so only the management screen's requests are answered
        // without delay.
        serverDelay = Duration.ZERO;
        Activity manage = next(admin);
        waitFor(() -> rows(manage).size() == 3);
    }

    @Test
    public void aNewYearAsksForTheCollegeAgainBeforeItsMajors() throws Exception {
        Activity admin = home(R.id.type2, "admin");
        tap(admin, R.id.studentMgr);
        Activity manage = next(admin);
        waitFor(() -> rows(manage).size() == 3);
        tap(manage, R.id.searchSet);
        View form = form(manage);
        choose(form.findViewById(R.id.year), "2015");
        choose(form.findViewById(R.id.college), "计算机学院");
        // Changing the year clears the college chosen for the earlier year.
        choose(form.findViewById(R.id.year), "2016");
        // The latest dialog is kept so the test can check that tapping major opens no new one.
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        tap(form.findViewById(R.id.major)); // the cleared college's majors are not offered
        assertSame(shown, ShadowAlertDialog.getLatestAlertDialog());
        choose(form.findViewById(R.id.college), "经济管理学院");
        choose(form.findViewById(R.id.major), "会计学");
        choose(form.findViewById(R.id.classname), "会计1601");
        tap(manage, R.id.search);
        waitFor(() -> rows(manage).size() == 1);
        // The student of the 2016 class searched for, 王五, is the single row.
        assertTrue(rows(manage).get(0), rows(manage).get(0).startsWith("王五"));
    }
}

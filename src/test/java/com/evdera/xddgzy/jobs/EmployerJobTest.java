/*
 * Covers the employer's side of the employment app. It runs the three-step company registration
 * with its field checks, and picks gallery pictures that are then uploaded. It also covers the
 * employer home with its QR code and module screens, the student search with advanced filters,
 * interview notices reaching a student's messages, and matching a job to students. The GzScreens
 * helpers type, tap, choose, pick, module, menu and rows drive the screens, and home(role,
 * account) is used to land on that role's home. Page 1 is filled from two arrays paired by index.
 * Several tests rely on the same seeded company, its two jobs and its three students.
 */
package com.evdera.xddgzy.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdera.xddgzy.R;
import com.evdera.xddgzy.gzy.ui.enterprise.GzReg1Activity_;
import com.evdera.xddgzy.gzy.ui.enterprise.GzReg3Activity_;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

import org.junit.Test;

/** Job 14: the employer registers a company, sees it at home, its jobs, searches students and sends interview notices. */
public class EmployerJobTest extends GzScreens {

    /**
     * Page 1's field ids, paired by index with PAGE1_TEXT. Both arrays must stay the same length,
     * because page1 walks them together.
     */
    private static final int[] PAGE1 = {R.id.userNm, R.id.psw, R.id.pswConfirm, R.id.compNm, R.id.compOwner,
            R.id.contactMan, R.id.telephone, R.id.cellphone, R.id.fax, R.id.compNum, R.id.compMail, R.id.contactMail};
    /**
     * The password and its confirmation are equal, so page 1 passes its match check.
     */
    private static final String[] PAGE1_TEXT = {"xdkj", "123456", "123456", "新东科技有限公司", "王东", "王经理",
            "020-80000009", "13600000009", "020-80000010", "MA59XD001", "hr@xdkj.example.com", "wang@xdkj.example.com"};

    /** Page 1 filled in; it is opened directly, as the login screen hides its company sign-up button for every role. */
    private Activity page1() {
        Activity reg1 = open(GzReg1Activity_.class);
        for (int i = 0; i < PAGE1.length; i++) type(reg1, PAGE1[i], PAGE1_TEXT[i]);
        return reg1;
    }

    /** Picks a picture from the gallery into one of page 3's two picture slots. */
    private void pickPicture(Activity reg3, int slot, String name) throws Exception {
        // A real 8x8 PNG is written to the cache so the app has a readable file to upload.
        File f = new File(app.getCacheDir(), name);
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", f);
        // The slot's file button offers a choice of sources. Picking the photo option starts the
        // gallery, and the file's URI is then fed back as that intent's result.
        tap(reg3.findViewById(slot).findViewById(R.id.file));
        pick(app.getString(R.string.pic_way_photo));
        Intent gallery = shadowOf(reg3).getNextStartedActivity();
        shadowOf(reg3).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        // Once the upload finishes, the slot's tag holds an http address, so the wait ends on
        // that.
        View upView = reg3.findViewById(slot);
        waitFor(() -> String.valueOf(upView.getTag()).startsWith("http"));
    }

    @Test
    public void registersACompanyInThreeStepsAndLogsIn() throws Exception {
        Activity reg1 = page1();
        // The name check must report the name as free before page 1 moves on.
        tap(reg1, R.id.check);
        waitForToast("用户名可用！");
        tap(reg1, R.id.next);

        Activity reg2 = next(reg1);
        type(reg2, R.id.compUrl, "http://xdkj.example.com");
        type(reg2, R.id.regAdd, "广州市番禺区大学城1号");
        choose(reg2.findViewById(R.id.comNature), "私营企业");
        // The city is chosen in two levels, a province and then a city within it. The view shows
        // them joined by a dash, as asserted below.
        choose(reg2.findViewById(R.id.city), "广东");
        pick("深圳");
        choose(reg2.findViewById(R.id.category), "信息技术");
        pick("软件开发");
        choose(reg2.findViewById(R.id.scale), "50-100人");
        assertEquals("广东-深圳", ((TextView) reg2.findViewById(R.id.city)).getText().toString());
        tap(reg2, R.id.next);

        Activity reg3 = next(reg2);
        type(reg3, R.id.intro, "一家做校园软件的公司。");
        type(reg3, R.id.filed, "软件开发");
        pickPicture(reg3, R.id.file1, "licence.png");
        pickPicture(reg3, R.id.file2, "code.png");
        // The uploaded address keeps the picked file's name, so each tag shows which picture
        // landed in which slot.
        assertTrue(reg3.findViewById(R.id.file1).getTag().toString().endsWith("licence.png"));
        assertTrue(reg3.findViewById(R.id.file2).getTag().toString().endsWith("code.png"));
        tap(reg3, R.id.submit);
        waitForToast("注册成功");

        // Logs in as an employer (type1) with the new account, and the home screen then shows the
        // company's name.
        Activity home = home(R.id.type1, "xdkj");
        TextView name = (TextView) home.findViewById(R.id.entName);
        waitFor(() -> "新东科技有限公司".equals(name.getText().toString()));
    }

    @Test
    public void homeShowsTheCompanyItsJobsAndQrCode() throws Exception {
        Activity home = home(R.id.type1, "hxkj");
        TextView name = (TextView) home.findViewById(R.id.entName);
        waitFor(() -> "华信科技有限公司".equals(name.getText().toString()));
        // The home's QR image is set only if a drawable was produced.
        assertNotNull(((ImageView) home.findViewById(R.id.qrCode)).getDrawable());

        // The jobs screen lists the seeded company's two jobs, with the Java job first.
        module(home, R.id.moduleView, "岗位招聘");
        Activity jobs = next(home);
        waitFor(() -> rows(jobs).size() == 2);
        assertTrue(rows(jobs).get(0), rows(jobs).get(0).startsWith("Java开发工程师"));
        pressBack(home, jobs);

        module(home, R.id.moduleView, "企业信息");
        Activity page = next(home);
        // The company info page's menu action opens a separate screen holding the QR code.
        menu(page, R.id.action);
        Activity qr = next(page);
        assertNotNull(((ImageView) qr.findViewById(R.id.qr)).getDrawable());
    }

    @Test
    public void interviewNoticeReachesTheStudentsMessages() throws Exception {
        Activity home = home(R.id.type1, "hxkj");
        module(home, R.id.moduleView, "学生查询");
        Activity search = next(home);
        // The search lists three students. One is selected and a notice for a chosen job is sent
        // through the menu, after which that student drops out of the list, leaving two.
        waitFor(() -> rows(search).size() == 3);
        tap(row(search, "张三").findViewById(R.id.select));
        menu(search, R.id.action);
        pick("Java开发工程师");
        waitForToast("已发出面试通知");
        assertEquals(2, rows(search).size());

        // Logging in as the selected student (type0) shows the notice at the top of three
        // messages.
        Activity student = home(R.id.type0, "2015001");
        tap(student, R.id.myMsg);
        Activity msgs = next(student);
        waitFor(() -> rows(msgs).size() == 3);
        assertTrue(rows(msgs).get(0), rows(msgs).get(0).startsWith("面试通知：Java开发工程师"));
    }

    @Test
    public void pageOneShowsWhatWasTypedWhenOpenedAgain() throws Exception {
        // Tapping next saves page 1, so reopening the screen shows the company name that was
        // typed.
        tap(page1(), R.id.next);
        assertEquals("新东科技有限公司", text(open(GzReg1Activity_.class), R.id.compNm));
    }

    /** The server answers before the search panel is built, 200 ms after the screen opens. */
    @Test
    public void studentSearchShowsAReplyThatComesBeforeItsPanel() throws Exception {
        Activity home = home(R.id.type1, "hxkj");
        module(home, R.id.moduleView, "学生查询");
        // The delay is cleared after the module tap but before the search screen starts. Its first
        // reply therefore arrives ahead of the panel it fills.
        serverDelay = Duration.ZERO;
        Activity search = next(home);
        waitFor(() -> rows(search).size() == 3);
    }

    /** The text of a search box of the form. */
    private static String box(View form, int id) {
        return ((TextView) form.findViewById(id)).getText().toString();
    }

    @Test
    public void searchBoxesFreedByUncheckingTakeTheNextPicksAndNoneLeftWidensTheSearch() throws Exception {
        Activity home = home(R.id.type1, "hxkj");
        module(home, R.id.moduleView, "学生查询");
        Activity search = next(home);
        waitFor(() -> rows(search).size() == 3);
        // Opens the search settings and switches to the advanced tab of the form fragment.
        tap(search, R.id.searchSet);
        View form = ((FragmentActivity) search).getSupportFragmentManager().findFragmentById(R.id.searchFrm).getView();
        tap(form.findViewById(R.id.tabAdvance));
        // Two job picks fill the first and second job boxes, and two address picks fill the first
        // and second address boxes.
        choose(form.findViewById(R.id.jobType), "计算机/互联网");
        pick("软件工程师");
        choose(form.findViewById(R.id.jobType), "财务/会计");
        pick("会计");
        choose(form.findViewById(R.id.addrType), "广东");
        pick("广州");
        choose(form.findViewById(R.id.addrType), "广东");
        pick("深圳");
        // Unchecking the first boxes frees them, so the next job and address picks go into those
        // first slots. The second slots keep their earlier picks.
        tap(form.findViewById(R.id.cbJob1));
        tap(form.findViewById(R.id.cbAddr1));
        choose(form.findViewById(R.id.jobType), "计算机/互联网");
        pick("网络管理员");
        choose(form.findViewById(R.id.addrType), "广东");
        pick("广州");
        assertEquals("计算机/互联网-网络管理员", box(form, R.id.cbJob1));
        assertEquals("财务/会计-会计", box(form, R.id.cbJob2));
        assertEquals("广东-广州", box(form, R.id.cbAddr1));
        assertEquals("广东-深圳", box(form, R.id.cbAddr2));
        tap(search, R.id.search); // the year the form picked (2015) and its two jobs: 网络管理员 is 李四's
        waitFor(() -> rows(search).size() == 1 && rows(search).get(0).startsWith("李四"));

        tap(search, R.id.searchSet);
        // Unchecking all four boxes leaves no job or address filter for the search.
        for (int id : new int[]{R.id.cbJob1, R.id.cbJob2, R.id.cbAddr1, R.id.cbAddr2}) tap(form.findViewById(id));
        tap(search, R.id.search); // no job left: both students of 2015
        waitFor(() -> rows(search).size() == 2);
    }

    /**
     * Focus goes to the field and then to the company name field, so the field loses focus and
     * runs its check. Passing the company name field itself would not move focus away.
     */
    private void leave(Activity a, int field) {
        a.findViewById(field).requestFocus();
        a.findViewById(R.id.compNm).requestFocus();
        settle();
    }

    @Test
    public void pageOneRefusesATakenNameAnUnconfirmedPasswordABadMailAndAMissingField() throws Exception {
        Activity reg1 = page1();
        type(reg1, R.id.userNm, "hxkj");
        tap(reg1, R.id.check);
        // The seeded company already holds this user name, so the check reports it as taken.
        waitForToast("抱歉，用户名不可用！");

        // An empty confirmation is caught at next. A different confirmation is caught as soon as
        // the field is left, and that also clears the password.
        type(reg1, R.id.pswConfirm, "");
        tap(reg1, R.id.next);
        waitForToast("密码不一致");
        type(reg1, R.id.pswConfirm, "654321");
        leave(reg1, R.id.pswConfirm);
        waitForToast("密码不一致");
        assertEquals("", ((TextView) reg1.findViewById(R.id.psw)).getText().toString());

        // An address without a domain is refused when the field is left, and the field is cleared.
        type(reg1, R.id.contactMail, "wang@");
        leave(reg1, R.id.contactMail);
        waitForToast("请输入正确有效邮箱地址");
        assertEquals("", ((TextView) reg1.findViewById(R.id.contactMail)).getText().toString());

        // Passwords alike again; the contact mail is still missing.
        type(reg1, R.id.psw, "123456");
        // The passwords match again, but the contact mail cleared above is now empty. The
        // required-field toast shows and nothing is started; peek only looks at the next start
        // without taking it.
        type(reg1, R.id.pswConfirm, "123456");
        tap(reg1, R.id.next);
        waitForToast("请认真填写必选项！");
        assertNull(shadowOf(app).peekNextStartedActivity());
    }

    /** Page 3 opened with pages 1 and 2 never saved. */
    @Test
    public void pageThreeRefusesMissingPicturesAndAMissingPage() throws Exception {
        Activity reg3 = open(GzReg3Activity_.class);
        type(reg3, R.id.intro, "一家做校园软件的公司。");
        type(reg3, R.id.filed, "软件开发");
        // With no pictures picked yet, submit is refused.
        tap(reg3, R.id.submit);
        waitForToast("请认真填写必要信息");
        // The second slot first: its upload lands there all the same.
        pickPicture(reg3, R.id.file2, "code.png");
        pickPicture(reg3, R.id.file1, "licence.png");
        // With both pictures uploaded, submit is still refused because pages 1 and 2 were never
        // saved.
        tap(reg3, R.id.submit);
        waitForToast("注册信息不全，请检查");
    }

    @Test
    public void matchingAJobSearchesItsStudentsAndNoticesThemForIt() throws Exception {
        Activity home = home(R.id.type1, "hxkj");
        module(home, R.id.moduleView, "岗位招聘");
        Activity jobs = next(home);
        waitFor(() -> rows(jobs).size() == 2);
        // The match button opens the search already limited to that job's students, which leaves
        // one row.
        tap(row(jobs, "网络管理员").findViewById(R.id.match));
        Activity search = next(jobs);
        waitFor(() -> rows(search).size() == 1);
        // The menu action with nobody selected asks the employer to select a student first.
        menu(search, R.id.action);
        waitForToast("请选择需要通知的学生");
        tap(row(search, "李四").findViewById(R.id.select));
        menu(search, R.id.action);
        waitForToast("已发出面试通知");
        // Backing out of the search and the jobs screens returns to home before the interviews
        // module is opened.
        pressBack(jobs, search);
        pressBack(home, jobs);

        module(home, R.id.moduleView, "面试查看");
        Activity interviews = next(home);
        waitFor(() -> rows(interviews).size() == 2);
        // Row 1 of the interview list shows the matched job with a notified count of 1.
        assertTrue(rows(interviews).toString(), rows(interviews).get(1).startsWith("网络管理员 已通知人数：1"));
    }
}

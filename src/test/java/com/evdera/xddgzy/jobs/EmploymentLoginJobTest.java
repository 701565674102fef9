/*
 * Checks the shared login screen for the three roles. logIn picks a role button (type0 student,
 * type1 employer, type2 staff), fills the account and password and submits, and home(...) gives
 * the screen that login started. Each role must land on its own home class showing its own name,
 * and an empty or wrong password starts nothing.
 */
package com.evdera.xddgzy.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.evdera.xddgzy.R;
import com.evdera.xddgzy.gzy.ui.admin.AdminActivity_;
import com.evdera.xddgzy.gzy.ui.enterprise.EnterpriseActivity_;
import com.evdera.xddgzy.gzy.ui.student.StudentActivity_;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 12: student, employer and staff each log in on GzLoginActivity and land on their own home. */
public class EmploymentLoginJobTest extends GzAccountTestBase {

    @Test
    public void eachRoleLogsInToItsOwnHome() throws Exception {
        // A student login toasts success and opens the student home with the student's nickname.
        Activity home = home(logIn(R.id.type0, "2015001", "123456"));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(StudentActivity_.class, home.getClass());
        assertEquals("张三", text(home, R.id.nickNm));

        home = home(logIn(R.id.type1, "hxkj", "123456"));
        assertEquals(EnterpriseActivity_.class, home.getClass());
        Activity company = home;
        // The company name loads asynchronously, so it is waited for.
        waitFor(() -> text(company, R.id.entName).equals("华信科技有限公司"));

        home = home(logIn(R.id.type2, "admin", "123456"));
        assertEquals(AdminActivity_.class, home.getClass());
        assertEquals("就业办老师", text(home, R.id.nickNm));
    }

    @Test
    public void missingOrWrongPasswordIsRefused() {
        // An empty password is refused locally at once, while a wrong one is refused by the server
        // afterwards, so it is waited for.
        logIn(R.id.type0, "2015001", "");
        assertEquals("请填写账号和密码！", ShadowToast.getTextOfLatestToast());
        logIn(R.id.type0, "2015001", "654321");
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}

/*
 * The account screens are driven by view id through the ScreenDriver helpers, the way a user would
 * use them. Each step is checked by the toast text it raises, by a panel becoming visible, or by
 * whether the screen is finishing. SMS codes are read back from SMSSDK.getSentCode instead of a
 * message. The tests change passwords and register numbers, yet each later one still logs USER in
 * with 123456, so each relies on the server state restored by AppTestBase's reset.
 */
package com.evdera.xddgzy.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;

import com.evdera.xddgzy.Personal_;
import com.evdera.xddgzy.R;
import com.evdera.xddgzy.ui.SettingActivity_;
import com.evdera.xddgzy.ui.account.EditInfoActivity_;
import com.evdera.xddgzy.ui.account.LoginActivityN_;
import com.evdera.xddgzy.ui.account.RegisterActivity_;
import com.evdera.xddgzy.ui.home.HomeActivityN_;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.smssdk.SMSSDK;

/** Job 4: register, log in, find and reset a password, change it, log out. */
public class AccountJobTest extends ScreenDriver {
    /**
     * Registered on the server with password 123456 and nickname 小明. The register test uses it as
     * the number already taken.
     */
    private static final String USER = "13800000000";

    @Test
    public void registerWithTheSmsCodeFromTheMeTab() throws Exception {
        // Registration is reached through the Me tab, which opens the login screen first because
        // no one is logged in yet.
        Activity home = open(HomeActivityN_.class);
        click(home, R.id.tabMe);
        Activity login = next(home);
        click(login, R.id.signup);
        Activity reg = next(login);
        type(reg, R.id.phoneNum, "13700000000");
        // The toast confirms a code was requested. The code itself is then read from SMSSDK.
        assertEquals("验证码已经发送", clickForToast(reg, R.id.getVcode));
        type(reg, R.id.vCode, SMSSDK.getSentCode("13700000000"));
        click(reg, R.id.verifyCode);
        // The sign-up fields appear only after the code is verified, on a later main-looper pass.
        waitFor(() -> reg.findViewById(R.id.signupPanel).getVisibility() == View.VISIBLE);
        // The nickname contains quote marks, and it must come back unchanged on the home screen.
        type(reg, R.id.nickName, "\"小华\"");
        type(reg, R.id.paswd, "654321");
        type(reg, R.id.paswdAffirm, "654321");
        ((CheckBox) reg.findViewById(R.id.agree)).setChecked(true);
        assertEquals("注册成功", clickForToast(reg, R.id.signup));

        // After going back from the register screen, the login screen is expected to be finishing
        // as well, so home is reached next.
        back(login, reg);
        assertTrue(login.isFinishing());
        back(home, login);
        waitFor(() -> "\"小华\"".equals(text(home, R.id.nickNm)));
    }

    @Test
    public void logInFromTheMeTabWithOnlyTheRightPassword() throws Exception {
        Activity home = open(HomeActivityN_.class);
        click(home, R.id.tabMe);
        Activity login = next(home);
        type(login, R.id.phoneNum, USER);
        type(login, R.id.paswd, "000000");
        // A wrong password must leave the login screen open.
        assertEquals("手机号或密码错误", clickForToast(login, R.id.login));
        assertFalse(login.isFinishing());
        type(login, R.id.paswd, "123456");
        assertEquals("登录成功", clickForToast(login, R.id.login));
        back(home, login);
        waitFor(() -> "小明".equals(text(home, R.id.nickNm)));
    }

    @Test
    public void registerRefusesABadPhoneAWrongCodeUnlikePasswordsAndATakenPhone() {
        Activity reg = open(RegisterActivity_.class);
        // Ten digits, one short of the eleven in USER, so the number check refuses it before any
        // code is sent.
        type(reg, R.id.phoneNum, "1380000000");
        assertEquals("请正确填写您的电话号码", clickForToast(reg, R.id.getVcode));
        type(reg, R.id.phoneNum, USER);
        assertEquals("验证码已经发送", clickForToast(reg, R.id.getVcode));
        String code = SMSSDK.getSentCode(USER);
        // Picks a code that always differs from the one sent: 0000, or 1111 when the sent code is
        // 0000.
        type(reg, R.id.vCode, code.equals("0000") ? "1111" : "0000");
        assertEquals("验证失败", clickForToast(reg, R.id.verifyCode));
        type(reg, R.id.vCode, code);
        click(reg, R.id.verifyCode);
        waitFor(() -> reg.findViewById(R.id.signupPanel).getVisibility() == View.VISIBLE);
        type(reg, R.id.nickName, "小明");
        type(reg, R.id.paswd, "123456");
        type(reg, R.id.paswdAffirm, "654321");
        // The agreement box is checked before the password match, so with unlike passwords and the
        // box clear, the first refusal is about the agreement.
        assertEquals("请先阅读相关", clickForToast(reg, R.id.signup));
        ((CheckBox) reg.findViewById(R.id.agree)).setChecked(true);
        assertEquals("密码不一致，请重新输入!", clickForToast(reg, R.id.signup));
        type(reg, R.id.paswdAffirm, "123456");
        // The server's refusal of a registered number appears only once every local check has
        // passed.
        assertEquals("该手机号已注册", clickForToast(reg, R.id.signup));
        assertFalse(reg.isFinishing());
    }

    @Test
    public void findAndResetAPasswordWithTheSmsCode() throws Exception {
        Activity login = open(LoginActivityN_.class);
        click(login, R.id.findPsw);
        Activity find = next(login);
        type(find, R.id.phoneNum, "1380000000");
        assertEquals("请正确填写您的电话号码", clickForToast(find, R.id.checkAcount));
        type(find, R.id.phoneNum, "13700000000");
        // 13700000000 is not registered in this test's server state, unlike USER.
        assertEquals("该手机号未注册", clickForToast(find, R.id.checkAcount));
        type(find, R.id.phoneNum, USER);
        click(find, R.id.checkAcount);
        waitFor(() -> find.findViewById(R.id.verifyPanel).getVisibility() == View.VISIBLE);
        assertEquals("验证码已经发送", clickForToast(find, R.id.getVcode));
        String code = SMSSDK.getSentCode(USER);
        type(find, R.id.vCode, code.equals("0000") ? "1111" : "0000");
        assertEquals("验证失败", clickForToast(find, R.id.verifyCode));
        type(find, R.id.vCode, code);
        click(find, R.id.verifyCode);
        waitFor(() -> find.findViewById(R.id.resetPanel).getVisibility() == View.VISIBLE);
        type(find, R.id.paswd, "654321");
        type(find, R.id.paswdAffirm, "654320");
        assertEquals("密码不一致", clickForToast(find, R.id.reset));
        type(find, R.id.paswdAffirm, "654321");
        assertEquals("请用新密码登录！", clickForToast(find, R.id.reset));
        assertTrue(find.isFinishing());
        // logIn returns the login toast. Success with the new password shows that the reset
        // reached the server.
        assertEquals("登录成功", logIn(USER, "654321"));
    }

    @Test
    public void changeThePasswordOnlyWithTheRightOldOne() throws Exception {
        // Logs in first so the edit-info screen has an account to change.
        logIn(USER, "123456");
        Activity edit = open(EditInfoActivity_.class);
        click(edit, R.id.modifyPsw);
        Activity change = next(edit);
        type(change, R.id.paswdOld, "000000");
        type(change, R.id.paswdNew, "654321");
        type(change, R.id.paswdAffirm, "654320");
        assertEquals("密码不一致", clickForToast(change, R.id.modify));
        type(change, R.id.paswdAffirm, "654321");
        // The mismatch was caught before the old password was checked, so only now does the wrong
        // old password show.
        assertEquals("原密码错误", clickForToast(change, R.id.modify));
        type(change, R.id.paswdOld, "123456");
        assertEquals("修改成功", clickForToast(change, R.id.modify));
        assertTrue(change.isFinishing());
        assertEquals("登录成功", logIn(USER, "654321"));
    }

    @Test
    public void logoutClearsTheAccountAndOpensTheLogin() throws Exception {
        logIn(USER, "123456");
        Activity home = open(HomeActivityN_.class);
        click(home, R.id.tabMe);
        waitFor(() -> "小明".equals(text(home, R.id.nickNm)));
        click(home, R.id.logout);
        Activity login = next(home);
        assertTrue(login instanceof LoginActivityN_);
        // Logout must clear the stored login state, not only change the screen.
        assertFalse(Personal_.getInstance_(RuntimeEnvironment.getApplication()).isLogined());
        login.onBackPressed();
        // Backing out of the login screen returns to home with the Home tab selected instead of
        // the Me tab.
        back(home, login);
        assertTrue(((RadioButton) home.findViewById(R.id.tabHome)).isChecked());
    }

    @Test
    public void settingsShowAndClearThePictureCache() throws Exception {
        File cached = new File(Glide.getPhotoCacheDir(RuntimeEnvironment.getApplication()), "photo");
        File loaded = new File(ImageLoader.getInstance().getDiskCache().getDirectory(), "picture");
        // 1 << 20 bytes is 1 MiB, so the two files add up to the 2MB the settings screen should
        // show.
        Files.write(cached.toPath(), new byte[1 << 20]);
        Files.write(loaded.toPath(), new byte[1 << 20]);
        Activity settings = open(SettingActivity_.class);
        assertEquals("2MB", text(settings, R.id.cacheV));
        // Tapping the cache row must empty both the Glide cache directory and the Universal Image
        // Loader disk cache.
        click(settings, R.id.cache);
        assertEquals("0B", text(settings, R.id.cacheV));
        assertFalse(cached.exists());
        assertFalse(loaded.exists());
    }
}

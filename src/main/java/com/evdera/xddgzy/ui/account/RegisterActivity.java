/*
 * Runs sign-up in two stages. First the phone number is verified by SMS code through MobSMS, whose
 * replies come back to VerifyHandle; only after a successful check is the panel with nickname and
 * password fields shown. Sending a code records its time in Personal, so startCounter can keep the
 * resend button disabled for 60 seconds, also when the screen is reopened. The sign-up click
 * validates input, hashes the password and sends a JSON body via GZService.register. The ResultTmp
 * event then stores the session and account and returns RESULT_OK.
 */
package com.evdera.xddgzy.ui.account;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdera.xddgzy.GZ;
import com.evdera.xddgzy.GZService;
import com.evdera.xddgzy.Personal;
import com.evdera.xddgzy.R;
import com.evdera.xddgzy.Tip;
import com.evdera.xddgzy.entity.ResultTmp;
import com.evdera.xddgzy.ui.BaseActivity;
import com.evdera.xddgzy.ui.WebActivity_;
import com.evdera.xddgzy.ui.account.entity.DataSession;
import com.evdera.xddgzy.utils.Common;
import com.evdera.xddgzy.utils.mob.MobSMS;

import java.lang.ref.WeakReference;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.codehaus.jackson.io.JsonStringEncoder;

@EActivity(R.layout.activity_personal_signup)
public class RegisterActivity extends BaseActivity {

    @ViewById
    Toolbar toolbar;

    private MobSMS mobSms;
    @Bean
    GZService service;
    @Bean
    Tip tip;
    @Bean
    Personal personal;
    @ViewById
    EditText phoneNum;
    @ViewById
    EditText vCode;
    @ViewById
    EditText nickName;
    @ViewById
    EditText paswd;
    @ViewById
    EditText paswdAffirm;
    @ViewById
    CheckBox agree;
    @ViewById
    Button getVcode;
    @ViewById
    Button verifyCode;
    @ViewById
    TextView protocol;
    @ViewById
    Button signup;
    @ViewById
    LinearLayout verifyPanel;
    @ViewById
    LinearLayout signupPanel;

    /**
     * Passed to MobSMS in init, so SMS results are handled on this handler.
     */
    private VerifyHandle regHandle = new VerifyHandle(this);

    private CountDownTimer timer;
    /**
     * 验证码 handle
     */
    static class VerifyHandle extends Handler {
        /**
         * Held weakly so pending messages do not keep a destroyed activity reachable through this
         * static handler.
         */
        WeakReference<RegisterActivity> regActivity;

        VerifyHandle(RegisterActivity activity) {
            regActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RegisterActivity theActivity = regActivity.get();
            theActivity.hideCover();
            // arg1 tells which request replied: 0 is handled as the send-code result, 1 as the
            // code check. arg2 is 0 on success.
            int event = msg.arg1;
            int result = msg.arg2;
            switch (event) {
                case 0:
                    if (result == 0) {
                        theActivity.tip.ShowShort("验证码已经发送");
                        theActivity.personal.setVcoldeTimePoint(System.currentTimeMillis());
                        theActivity.startCounter();
                    } else {
                        theActivity.tip.ShowShort("获取验证码失败");
                    }
                    break;
                case 1:
                    if (result == 0) {
                        // Locking the phone field keeps the verified number as the one later sent
                        // in signupClicked and saved as the account.
                        theActivity.phoneNum.setEnabled(false);
                        theActivity.verifyPanel.setVisibility(View.GONE);
                        theActivity.signupPanel.setVisibility(View.VISIBLE);
                    } else {
                        theActivity.tip.ShowShort("验证失败");
                    }
                    break;
            }
        }
    }

    @AfterViews
    void init() {
        setTitle("用户注册");
        protocol.setText(Html.fromHtml("<u><font color=\"#ff0000\"><b>《示例大学用户协议和隐私条款》</u>"));
        // Registered here and unregistered in onDestroy, so the pair follows the activity
        // lifecycle.
        mobSms = new MobSMS(this, regHandle);
        mobSms.register();
        // Resumes the countdown for a code sent less than 60 seconds ago; otherwise startCounter
        // does nothing.
        startCounter();
    }

    @Click
    void getVcodeClicked() {
        String phString = phoneNum.getText().toString();
        // Only a non-empty entry of exactly 11 characters is accepted; its content is not checked
        // further.
        if (TextUtils.isEmpty(phString) || phString.length() != 11) {
            Toast.makeText(this, "请正确填写您的电话号码", Toast.LENGTH_SHORT).show();
            return;
        }
        mobSms.getVerificationCode(phString);
        // The cover is hidden by VerifyHandle when MobSMS replies.
        showCover();
    }

    @Click
    void verifyCodeClicked() {
        String phString = phoneNum.getText().toString();
        if (TextUtils.isEmpty(vCode.getText().toString()) || TextUtils.isEmpty(phString)) {
            Toast.makeText(this, "验证码错误", Toast.LENGTH_SHORT).show();
            return;
        }
        mobSms.checkVerificationCode(phString, vCode.getText().toString());
        showCover();
    }

    @Click
    void protocolClicked(){
        String url=GZ.Config.getSite_url() + "privacy-policy.html";
        WebActivity_.intent(context).title("相关协议与条款").url(url).start();
    }

    private static final String FORMAT_REQUEST_REG = "{\"name\":\"%s\",\"phone\":\"%s\",\"pwd\":\"%s\"}";

    @Click
    void signupClicked() {
        if (!agree.isChecked()){
            tip.ShowShort("请先阅读相关");
            return;
        }
        String phString = phoneNum.getText().toString();
        String psw = paswd.getText().toString();
        String nick = nickName.getText().toString();
        if (TextUtils.isEmpty(psw) || TextUtils.isEmpty(nick)) {
            tip.ShowShort("密码和昵称不能为空，请重新输入!");
            return;
        }
        String paswdAffirmString = paswdAffirm.getText().toString();
        if (!psw.equals(paswdAffirmString)) {
            tip.ShowShort("密码不一致，请重新输入!");
            return;
        }
        showCover();
        psw = Common.md5(psw);
        // The nickname is escaped with JsonStringEncoder so quotes or backslashes in it stay
        // inside the JSON string; for example a"b becomes a\"b.
        String reqString = String.format(FORMAT_REQUEST_REG, new String(JsonStringEncoder.getInstance().quoteAsString(nick)), phString, psw);
        service.register(reqString);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mobSms.unregister();
        if (timer != null) {
            timer.cancel();
        }
    }

    private void startCounter() {
        long lasttime = personal.getVcoldeTimePoint();
        // Milliseconds left of the 60-second lock. A code sent 20 seconds ago gives 60000 - 20000
        // = 40000. A time point more than a minute old gives zero or less, so no timer starts.
        final long timeExp = 60 * 1000 + lasttime - System.currentTimeMillis();
        if (timeExp > 0) {
            // Cancels a running timer before replacing it so two timers never update the button.
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            timer = new CountDownTimer(timeExp, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Shows whole seconds left, zero-padded to two digits; for example 9500 ms
                    // gives 09.
                    getVcode.setText(String.format("%02d", (int) (millisUntilFinished / 1000)));
                    getVcode.setEnabled(false);
                }

                @Override
                public void onFinish() {
                    getVcode.setText("重新获取");
                    getVcode.setEnabled(true);
                }
            };
            timer.start();
        }
    }

    public void onEventMainThread(ResultTmp<DataSession> event) {
        hideCover();
        if (event.getStatus().getSucceed() == 1) {
            DataSession session=event.getData();
            personal.setSession(session.getSession());
            // The phone field was locked after verification, so this is the verified number.
            personal.setAccount(phoneNum.getText().toString());
            tip.ShowShort("注册成功");
            // Tells the caller that registration succeeded before the screen closes.
            setResult(RESULT_OK);
            finish();
        } else {
            tip.ShowShort(event.getStatus().getError_desc());
        }
    }
}

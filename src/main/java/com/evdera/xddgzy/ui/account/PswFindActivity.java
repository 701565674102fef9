/*
 * Resets a forgotten password in three steps. First, the phone number is checked with the server,
 * and on success the verification panel is shown. Next, an SMS code is requested and checked
 * through MobSMS, whose results reach VerifyHandle; a passed check locks the phone field and shows
 * the reset panel. Finally, the new password is sent with the phone to resetPsw, and success
 * closes the screen. Server replies arrive in onEventMainThread and SMS results in the handler.
 * MobSMS is registered in init and unregistered in onDestroy.
 */
package com.evdera.xddgzy.ui.account;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evdera.xddgzy.GZService;
import com.evdera.xddgzy.Personal;
import com.evdera.xddgzy.R;
import com.evdera.xddgzy.Tip;
import com.evdera.xddgzy.entity.Result;
import com.evdera.xddgzy.ui.BaseActivity;
import com.evdera.xddgzy.utils.Common;
import com.evdera.xddgzy.utils.mob.MobSMS;

import java.lang.ref.WeakReference;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_personal_findpsw)
public class PswFindActivity extends BaseActivity {

    private static final String FORMAT_REQUEST_VERIFY = "{\"phone\":\"%s\"}";
    private static final String FORMAT_REQUEST_RESET = "{\"phone\":\"%s\",\"newpwd\":\"%s\"}";

    /**
     * The handler is created with the activity and holds it only weakly.
     */
    private VerifyHandle regHandle = new VerifyHandle(this);
    private MobSMS mobSms;
    /**
     * Drives the resend countdown on the get-code button.
     */
    private CountDownTimer timer;
    /**
     * reqReset is compared with each reply's request to tell a reset reply from an account check
     * reply.
     */
    private String reqVerify;
    private String reqReset;

    @Bean
    GZService service;
    @Bean
    Personal personal;
    @Bean
    Tip tip;

    @ViewById
    Toolbar toolbar;
    @ViewById
    EditText phoneNum;
    @ViewById
    EditText vCode;
    @ViewById
    Button verifyCode;
    @ViewById
    Button getVcode;
    @ViewById
    EditText paswd;
    @ViewById
    EditText paswdAffirm;
    @ViewById
    Button reset;
    @ViewById
    LinearLayout verifyPanel;
    @ViewById
    LinearLayout resetPanel;
    @ViewById
    Button checkAcount;

    @AfterViews
    void init(){
        setTitle("找回密码");
        // MobSMS reports its results to regHandle, so it is registered once the views exist.
        mobSms = new MobSMS(this,regHandle);
        mobSms.register();
    }

    /**
     *  检查账户是否存在
     */
    @Click
    void checkAcountClicked(){
        String phString = phoneNum.getText().toString();
        // Only the length of 11 is checked; the characters are not checked to be digits.
        if (TextUtils.isEmpty(phString) || phString.length() != 11){
            Toast.makeText(this, "请正确填写您的电话号码", Toast.LENGTH_SHORT).show();
        }else {
            showCover();
            reqVerify = String.format(FORMAT_REQUEST_VERIFY, phString);
            service.verifyAccount(reqVerify);
        }
    }

    @Click
    void getVcodeClicked(){
        String phString = phoneNum.getText().toString();
        if (TextUtils.isEmpty(phString) || phString.length() != 11){
            Toast.makeText(this, "请正确填写您的电话号码", Toast.LENGTH_SHORT).show();
            return;
        }else {
            mobSms.getVerificationCode(phString);
            // The cover stays up until VerifyHandle receives the SMS result.
            showCover();
        }
    }

    @Click
    void verifyCodeClicked(){
        String phString = phoneNum.getText().toString();
        // Only emptiness is checked here; whether the code is correct is decided by the SMS check.
        if (TextUtils.isEmpty(vCode.getText().toString())
                || TextUtils.isEmpty(phString)){
            Toast.makeText(this, "验证码错误", Toast.LENGTH_SHORT).show();
        }else {
            mobSms.checkVerificationCode(phString, vCode.getText().toString());
            showCover();
        }
    }

    @Click
    void resetClicked(){
        String pswNew = paswd.getText().toString();
        String pswAffirm = paswdAffirm.getText().toString();
        String phString = phoneNum.getText().toString();
        // The phone is not checked again here; after a passed SMS check its field is disabled, so
        // it still holds the verified number.
        if (TextUtils.isEmpty(pswNew)
                || TextUtils.isEmpty(pswAffirm)){
            tip.ShowShort("请确认信息填写完整");
        }else if (!pswNew.equals(pswAffirm)){
            tip.ShowShort("密码不一致");
        }else {
            showCover();
            // The new password goes through Common.md5, and that result, not the typed text, is
            // put in the request.
            pswNew = Common.md5(pswNew);
            reqReset = String.format(FORMAT_REQUEST_RESET, phString, pswNew);
            service.resetPsw(reqReset);
        }
    }

    /**
     *  接收查询账号及重置密码的结果
     */
    public void onEventMainThread(Result event) {
        hideCover();
        if (event.getStatus().getSucceed() == 1 ){
            // Any successful reply whose request is not reqReset is treated as a passed account
            // check.
            if (event.getReq().equals(reqReset)){
                tip.ShowShort("请用新密码登录！");
                finish();
            }else {
                checkAcount.setVisibility(View.GONE);
                verifyPanel.setVisibility(View.VISIBLE);
            }
        }else {
            tip.ShowShort(event.getStatus().getError_desc());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is cancelled so no tick updates the button after the activity is destroyed.
        mobSms.unregister();
        if (null != timer){
            timer.cancel();
        }
    }

    private void startCounter(){
        // The send time is kept in Personal, so a reopened screen resumes the same 60 second wait.
        // Example: a code sent 20 s ago gives timeExp 40000, a countdown of about 40 s. After 60 s
        // or more, no timer starts and the button is left as it is.
        long lasttime = personal.getVcoldeTimePoint();
        long timeExp = 60000+lasttime-System.currentTimeMillis();
        if (timeExp > 0){
            // Cancelling the previous timer leaves only one timer writing to the button.
            if (null != timer){
                timer.cancel();
                timer = null;
            }
            timer = new CountDownTimer(timeExp,1000){
                @Override
                public void onTick(long millisUntilFinished) {
                    // Shows whole seconds left with two digits, for example 5000 ms becomes "05",
                    // and keeps the button disabled meanwhile.
                    getVcode.setText(String.format("%02d",(int) (millisUntilFinished/1000)));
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

    /**
     * Being static and holding a WeakReference, the handler does not keep a closed activity alive;
     * messages arriving after it is collected are dropped.
     */
    static class VerifyHandle extends Handler{
        WeakReference<PswFindActivity> regActivity;
        VerifyHandle(PswFindActivity activity){
            regActivity = new WeakReference<PswFindActivity>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PswFindActivity theActivity = regActivity.get();
            if (theActivity == null){
                return;
            }
            // The cover is hidden for every SMS result before the event is examined.
            theActivity.hideCover();
            int event = msg.arg1;
            int result = msg.arg2;
            // event 0: code requested, 1: code submitted; result 0 means success
            switch (event){
                case 0:
                    if (result == 0){
                        theActivity.tip.ShowShort("验证码已经发送");
                        // The send time is stored before startCounter() runs, because
                        // startCounter() reads it to size the countdown.
                        theActivity.personal.setVcoldeTimePoint(System.currentTimeMillis());
                        theActivity.startCounter();
                    }else {
                        theActivity.tip.ShowShort("获取验证码失败");
                    }
                    break;
                case 1:
                    if (result == 0) {
                        // Locks the number the code was sent to, so the reset request uses it.
                        theActivity.phoneNum.setEnabled(false);
                        theActivity.verifyPanel.setVisibility(View.GONE);
                        theActivity.resetPanel.setVisibility(View.VISIBLE);
                    }else {
                        theActivity.tip.ShowShort("验证失败");
                    }
                    break;
            }
        }
    }
}

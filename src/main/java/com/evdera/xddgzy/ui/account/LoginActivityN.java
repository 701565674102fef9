/*
 * Logs the plain app user in with phone and password and waits for the matching reply on the main
 * thread. loginClicked builds the request text, keeps it in reqString and hands it to the service;
 * onEventMainThread drops any ResultTmp whose request text differs. On success the user id,
 * account and session go into Personal before RESULT_OK and finish. A registration that returns
 * RESULT_OK also closes this screen with RESULT_OK.
 */
package com.evdera.xddgzy.ui.account;

import android.text.TextUtils;
import android.widget.EditText;

import com.evdera.xddgzy.GZService;
import com.evdera.xddgzy.Personal;
import com.evdera.xddgzy.R;
import com.evdera.xddgzy.Tip;
import com.evdera.xddgzy.entity.ResultTmp;
import com.evdera.xddgzy.ui.BaseActivity;
import com.evdera.xddgzy.ui.account.entity.DataProfile;
import com.evdera.xddgzy.utils.Common;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

/**
 * Login of the plain app user. The login is stored before RESULT_OK, so the caller sees it at
 * once; back leaves RESULT_CANCELED.
 */
@EActivity(R.layout.activity_personal_login)
public class LoginActivityN extends BaseActivity {
    private static final int FLAG_REGISTER_REQUEST = 101;
    /**
     * Filled by String.format with the phone and the MD5 text from Common.md5, never the raw
     * password; for phone "123" it gives {"phone":"123","pwd":"<md5 of the password>"}.
     */
    private static final String FORMAT_REQUEST_LOGIN = "{\"phone\":\"%s\",\"pwd\":\"%s\"}";
    @ViewById
    EditText phoneNum;
    @ViewById
    EditText paswd;
    @Bean
    Tip tip;
    @Bean
    GZService service;
    @Bean
    Personal personal;
    /**
     * Request text of the latest login, used as the key to match the reply event; a second tap
     * replaces it, so a reply to the first request is then ignored.
     */
    private String reqString;

    @AfterViews
    void init() {
        setTitle("用户登录");
    }

    @Click
    void loginClicked() {
        String phone = phoneNum.getText().toString();
        String psw = paswd.getText().toString();
        // Both fields must be non-empty; otherwise only a hint is shown, with no cover and no
        // request.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(psw)) {
            tip.ShowShort("请填写账号和密码！");
            return;
        }
        // The cover stays up until a reply with this exact request text arrives.
        showCover();
        reqString = String.format(FORMAT_REQUEST_LOGIN, phone, Common.md5(psw));
        service.login(0, reqString);
    }

    @Click
    void signupClicked() {
        startActivityForResult(RegisterActivity_.intent(this).get(), FLAG_REGISTER_REQUEST);
    }

    @Click
    void findPswClicked() {
        PswFindActivity_.intent(this).start();
    }

    @OnActivityResult(FLAG_REGISTER_REQUEST)
    void onResult(int resultCode) {
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    public void onEventMainThread(ResultTmp event) {
        // Each event carries the request text it answers; only an exact match with the latest
        // reqString is handled.
        if (!event.getReq().equals(reqString)) {
            return;
        }
        hideCover();
        if (event.getStatus().getSucceed() == 1) {
            // The cast relies on the login reply's data being a DataProfile.
            DataProfile profile = (DataProfile) event.getData();
            personal.setUserid(profile.getId());
            // The account is read from the field when the reply arrives, not from the request that
            // was sent.
            personal.setAccount(phoneNum.getText().toString());
            personal.setSession(profile.getSession());
            tip.ShowShort("登录成功");
            setResult(RESULT_OK);
            finish();
        } else {
            // A failure shows the server's error text and keeps the screen open for another try.
            tip.ShowShort(event.getStatus().getError_desc());
        }
    }
}

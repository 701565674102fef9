/*
 * Lets a signed-in user change their password. The click handler checks the three fields, hashes
 * the old and new passwords with Common.md5, and builds a JSON body from the stored session and
 * phone number. That body goes to GZService.modifyPsw while a cover blocks the screen. When a
 * Result event arrives the cover is removed, and the screen either closes or shows the server's
 * error text.
 */
package com.evdera.xddgzy.ui.account;

import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import com.evdera.xddgzy.GZService;
import com.evdera.xddgzy.Personal;
import com.evdera.xddgzy.R;
import com.evdera.xddgzy.Tip;
import com.evdera.xddgzy.entity.Result;
import com.evdera.xddgzy.ui.BaseActivity;
import com.evdera.xddgzy.utils.Common;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_personal_resetpsw)
public class PswResetActivity extends BaseActivity {

    @ViewById
    Toolbar toolbar;
    @ViewById
    EditText paswdOld;
    @ViewById
    EditText paswdNew;
    @ViewById
    EditText paswdAffirm;
    @ViewById
    Button modify;
    @Bean
    Personal personal;
    @Bean
    GZService service;
    @Bean
    Tip tip;

    /**
     * Filled in order: session, phone, old hash, new hash. With session s1 and phone 13800000000
     * the body starts {"session":"s1","phone":"13800000000",...}.
     */
    private static final String FORMAT_REQUEST_RESET = "{\"session\":\"%s\",\"phone\":\"%s\",\"oldpwd\":\"%s\",\"newpwd\":\"%s\"}";
    @AfterViews
    void init(){
        setTitle("修改密码");
    }

    @Click
    void modifyClicked(){
        String pswOld=paswdOld.getText().toString();
        String pswNew=paswdNew.getText().toString();
        String pswAffirm=paswdAffirm.getText().toString();
        if (TextUtils.isEmpty(pswOld)||TextUtils.isEmpty(pswNew)||TextUtils.isEmpty(pswAffirm)){
            tip.ShowShort("请确认信息填写完整");
            return;
        }
        // Only the new password is compared with its confirmation, before hashing; the old one is
        // sent as entered.
        if (!pswNew.equals(pswAffirm)){
            tip.ShowShort("密码不一致");
            return;
        }
        // The cover stays until onEventMainThread runs.
        showCover();
        pswOld=Common.md5(pswOld);
        pswNew=Common.md5(pswNew);
        String phone=personal.getPhoneNum();
        String session=personal.getSession();
        String reqString = String.format(FORMAT_REQUEST_RESET,session,phone,pswOld,pswNew);
        service.modifyPsw(reqString);
    }
    public void onEventMainThread(Result event)
	{
        hideCover();
        // Only succeed == 1 counts as success; any other value shows error_desc and keeps the
        // screen open.
        if (event.getStatus().getSucceed()==1){
            tip.ShowShort("修改成功");
            finish();
        }else{
            tip.ShowShort(event.getStatus().getError_desc());
        }
	}
}

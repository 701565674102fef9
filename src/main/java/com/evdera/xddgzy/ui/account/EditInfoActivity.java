/*
 * Edits the user's avatar, nickname and sex, starting from the profile extra. Saving builds a JSON
 * request string, stores it in reqProfile or reqAvatar, and passes it to GZService. Replies come
 * back as ResultTmp events, and a reply is handled only when its request string equals one this
 * screen sent. A saved avatar keeps the screen open; a saved profile finishes it.
 */
package com.evdera.xddgzy.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdera.xddgzy.GZService;
import com.evdera.xddgzy.Personal;
import com.evdera.xddgzy.R;
import com.evdera.xddgzy.Tip;
import com.evdera.xddgzy.entity.ResultTmp;
import com.evdera.xddgzy.ui.ImageSelectActivity;
import com.evdera.xddgzy.ui.PickSexFragment;
import com.evdera.xddgzy.ui.account.entity.DataAvatar;
import com.evdera.xddgzy.ui.account.entity.DataProfile;
import com.evdera.xddgzy.utils.GlideCircleTransform;
import com.evdera.xddgzy.utils.Utils;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;
import org.codehaus.jackson.io.JsonStringEncoder;

/**
 * Edits my avatar, nickname and sex, and leads to the password change. RESULT_OK tells the caller
 * that something was saved.
 */
@EActivity(R.layout.activity_personal_edit)
public class EditInfoActivity extends ImageSelectActivity implements PickSexFragment.SexPickListener {
    /**
     * sexValue indexes these labels, so it must be 0, 1 or 2, the same value sent as sex in the
     * request.
     */
    private static final String[] SEX = new String[]{"保密", "男", "女"};
    /**
     * Request templates are filled with String.format. Only the nickname is escaped; sex goes in
     * unquoted as a number.
     */
    private static final String FORMAT_REQUEST_AVATAR = "{\"session\":\"%s\",\"phone\":\"%s\"}";
    private static final String FORMAT_REQUEST_PROFILE = "{\"session\":\"%s\",\"phone\":\"%s\",\"nickname\":\"%s\",\"sex\":%d}";
    @Extra
    DataProfile profile;
    @ViewById
    ImageView avatar;
    @ViewById
    EditText nickName;
    @ViewById
    TextView sex;
    @Bean
    GZService service;
    @Bean
    Personal personal;
    @Bean
    Tip tip;
    /**
     * sexValue starts at 0 when there is no profile, so the label shows the first entry.
     */
    private int sexValue;
    private String imageFileName;
    /**
     * The last request strings sent, kept so that replies can be matched to them; each is null
     * until its request is sent.
     */
    private String reqAvatar, reqProfile;

    @AfterViews
    void init() {
        setTitle("编辑资料");
        if (profile != null) {
            nickName.setText(profile.getNickname());
            sexValue = profile.getSex();
            showAvatar(profile.getHeadico());
        }
        sex.setText(SEX[sexValue]);
    }

    private void showAvatar(String url) {
        Glide.with(this).load(url).transform(new GlideCircleTransform(this)).into(avatar);
    }

    @Click
    void avatarClicked() {
        // A time-stamped name gives each camera shot its own file. The camera result is later
        // looked for under this same name in Utils.getPicturesDir().
        imageFileName = "xdd_" + new Date().getTime() + ".jpg";
        setCameraFlileName(imageFileName);
        dialog.show(getSupportFragmentManager(), "single");
    }

    @Click
    void sexClicked() {
        PickSexFragment frm = new PickSexFragment();
        Bundle args = new Bundle();
        args.putInt("sex", sexValue);
        frm.setArguments(args);
        frm.show(getSupportFragmentManager(), "sex");
    }

    @Override
    public void onSexPick(int which) {
        sexValue = which;
        sex.setText(SEX[which]);
    }

    @Click
    void modifyPswClicked() {
        PswResetActivity_.intent(this).start();
    }

    @Click
    void saveClicked() {
        String nick = nickName.getText().toString();
        if (TextUtils.isEmpty(nick)) {
            tip.ShowShort("昵称不能为空");
            return;
        }
        showCover();
        // JsonStringEncoder escapes the nickname so that a quote or backslash cannot break the
        // JSON; for example, a"b is sent as a\"b.
        reqProfile = String.format(FORMAT_REQUEST_PROFILE, personal.getSession(), personal.getPhoneNum(), new String(JsonStringEncoder.getInstance().quoteAsString(nick)), sexValue);
        service.uploadProfile(reqProfile);
    }

    @OnActivityResult(FLAG_FROM_IMG)
    void onResult(int resultCode, Intent data) {
        // A canceled pick or a missing Intent does nothing.
        if (resultCode == RESULT_OK && data != null) {
            uploadAvatar(Utils.getImagePathByUri(this, data.getData()));
        }
    }

    @OnActivityResult(FLAG_FROM_CAMERA)
    void onResult(int resultCode) {
        if (resultCode == RESULT_OK) {
            uploadAvatar(new File(Utils.getPicturesDir(), imageFileName).getAbsolutePath());
        }
    }

    private void uploadAvatar(String path) {
        // Stops on a path that did not resolve or a file that does not exist, before any cover is
        // shown or request sent.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            tip.ShowShort("操作失败");
            return;
        }
        showCover();
        reqAvatar = String.format(FORMAT_REQUEST_AVATAR, personal.getSession(), personal.getPhoneNum());
        service.uploadAvatar(path, reqAvatar);
    }

    /**
     * The event arrives on the main thread, so views can be touched here. Other screens' ResultTmp
     * events reach this method too and are dropped when their request string matches neither saved
     * request.
     */
    public void onEventMainThread(ResultTmp event) {
        boolean isAvatar = event.getReq().equals(reqAvatar);
        if (!isAvatar && !event.getReq().equals(reqProfile)) {
            return;
        }
        // The cover is hidden only for this screen's own replies, success or failure.
        hideCover();
        if (event.getStatus().getSucceed() != 1) {
            tip.ShowShort(event.getStatus().getError_desc());
        } else if (isAvatar) {
            setResult(RESULT_OK);
            showAvatar(((DataAvatar) event.getData()).getHeadico());
            tip.ShowShort("头像已更新");
        } else {
            tip.ShowShort("保存成功");
            setResult(RESULT_OK);
            finish();
        }
    }
}

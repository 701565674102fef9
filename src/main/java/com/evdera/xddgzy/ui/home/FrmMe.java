/*
 * Shows the logged-in user's profile page and sends each of its buttons to another screen or
 * action. Requests go out through service as JSON strings that are kept in fields, and replies
 * come back as ResultTmp in onEventMainThread, where they are matched to those strings. getProfile
 * runs when the tab is shown while logged in, after an OK result from the edit or login screen,
 * and after a successful sign-in for points. fullCover stays visible from a profile or sign
 * request until the next non-device reply arrives.
 */
package com.evdera.xddgzy.ui.home;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdera.xddgzy.GZService;
import com.evdera.xddgzy.Personal;
import com.evdera.xddgzy.R;
import com.evdera.xddgzy.Tip;
import com.evdera.xddgzy.entity.ResultTmp;
import com.evdera.xddgzy.ui.BaseFragment;
import com.evdera.xddgzy.ui.SettingActivity_;
import com.evdera.xddgzy.ui.account.EditInfoActivity_;
import com.evdera.xddgzy.ui.account.IntegrationActivity_;
import com.evdera.xddgzy.ui.account.LoginActivityN_;
import com.evdera.xddgzy.ui.account.MyActivity_;
import com.evdera.xddgzy.ui.account.MyFragment;
import com.evdera.xddgzy.ui.account.NoticeActivity_;
import com.evdera.xddgzy.ui.account.entity.DataProfile;
import com.evdera.xddgzy.ui.account.entity.DataSign;
import com.evdera.xddgzy.utils.GlideCircleTransform;
import com.evdera.xddgzy.utils.baidu.BDUtils;
import com.bumptech.glide.Glide;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_me)
public class FrmMe extends BaseFragment implements OnTabChangeListener {


    /**
     * Shared by the edit-info screen and the login screen opened on logout, so an OK result from
     * either one reloads the profile.
     */
    private static final int FLAG_EDIT_REQUEST = 101;
    /**
     * The session and phone fill the %s slots in that order, and the finished string is also kept
     * as the key for matching the reply.
     */
    private static final String FORMAT_REQUEST_PROFILE = "{\"session\":\"%s\",\"phone\":\"%s\"}";
    private static final String FORMAT_REQUEST_SIGN = "{\"userid\":\"%s\"}";
    /**
     * Filled with the session and the push channel id from BDUtils.
     */
    private static final String FORMAT_REQUEST_DEVICEID = "{\"session\":\"%s\",\"channleid\":\"%s\"}";
    @ViewById
    View fullCover;
    @ViewById
    ImageButton editInfo;
    @ViewById
    ImageView avatar;
    @ViewById
    TextView level;
    @ViewById
    TextView nickNm;
    @ViewById
    TextView integral;
    @ViewById
    TextView signature;
    @Bean
    GZService service;
    @Bean
    Personal personal;
    @Bean
    Tip tip;
    /**
     * Null until the first successful profile reply, so sign, viewIntegration and the edit screen
     * must all work without it.
     */
    private DataProfile profile;
    /**
     * profileStr, signStr and deviceStr hold the last request of each kind so that
     * onEventMainThread can tell which request a reply answers.
     */
    private String profileStr;
    private String signStr;
    private String deviceStr;

    @AfterViews
    void init() {

    }

    /**
     * A single handler serves all nine buttons and picks the action by view id.
     */
    @Click({R.id.mylike, R.id.mysubmit, R.id.signatureBtn, R.id.integralBtn, R.id.editInfo, R.id.mypost, R.id.mymsg,
            R.id.setting, R.id.logout})
    void editInfoClicked(View v) {
        switch (v.getId()) {
            case R.id.mylike:
                startActivity(MyActivity_.intent(this).title(getString(R.string.personal_collect)).command
                        (MyFragment.COMMAND_MY_COLLECT).get());
                break;
            case R.id.mysubmit:
                startActivity(MyActivity_.intent(this).title(getString(R.string.personal_submit)).command
                        (MyFragment.COMMAND_MY_COMMENT).get());
                break;
            case R.id.mypost:
                startActivity(MyActivity_.intent(this).title(getString(R.string.personal_post)).command
                        (MyFragment.COMMAND_MY_POST).get());
                break;
            case R.id.editInfo:
                // Passes the current profile, which is still null if no profile reply has come in.
                startActivityForResult(EditInfoActivity_.intent(this).profile(profile).get(), FLAG_EDIT_REQUEST);
                break;
            case R.id.signatureBtn:
                sign();
                break;
            case R.id.integralBtn:
                viewIntegration();
                break;
            case R.id.mymsg:
                startActivity(NoticeActivity_.intent(this).get());
                break;
            case R.id.setting:
                startActivity(SettingActivity_.intent(this).get());
                break;
            // Logout clears the stored user data and marks push as unbound, so the next getProfile
            // sends the device id again. Login then opens under the edit request code, so a
            // successful login reloads the profile.
            case R.id.logout:
                personal.clearAll();
                BDUtils.setBindByServer(activity, false);
                startActivityForResult(LoginActivityN_.intent(this).get(), FLAG_EDIT_REQUEST);
                break;
        }
    }

    /**
     * Shows the cover, then sends the profile request with the stored session and phone.
     */
    private void getProfile() {
        fullCover.setVisibility(View.VISIBLE);
        String phone = personal.getPhoneNum();
        String session = personal.getSession();
        profileStr = String.format(FORMAT_REQUEST_PROFILE, session, phone);
        service.getProfile(profileStr);
        // The device id is sent only while BDUtils reports the device as unbound; the reply sets
        // that flag.
        if (!BDUtils.isBindByServer(activity)) {
            deviceStr = String.format(FORMAT_REQUEST_DEVICEID, session, BDUtils.getChannelId(activity));
            service.getDeviceId(deviceStr);
        }
    }

    private void sign() {
        // An ifcheck of 1 means points were already claimed today. With no profile loaded, the
        // sign request is sent anyway.
        if (profile != null && profile.getIfcheck() == 1) {
            tip.ShowShort("今日已经领取积分！");
        } else {
            fullCover.setVisibility(View.VISIBLE);
            signStr = String.format(FORMAT_REQUEST_SIGN, personal.getUserid());
            service.sign(signStr);
        }
    }

    /**
     * Null data is ignored. Otherwise the server's id, phone and session are written back to
     * personal, so later requests use them.
     */
    private void updateUI(DataProfile data) {
        if (data != null) {
            boolean isSign = (data.getIfcheck() == 1);
            // An ifcheck of 1 selects the signed icon, and any other value selects the unsigned
            // icon.
            Drawable drawableleft = getResources().getDrawable(isSign ? R.mipmap
                    .personal_sing : R.mipmap.personal_unsing);
            // setCompoundDrawables draws using the drawable's bounds, so without this the icon
            // would have no size.
            drawableleft.setBounds(0, 0, drawableleft.getMinimumWidth(), drawableleft
                    .getMinimumHeight());
            profile = data;
            personal.setUserid(data.getId());
            personal.setAccount(data.getPhone());
            personal.setSession(data.getSession());
            nickNm.setText(profile.getNickname());
            level.setText("Lv." + profile.getLevel());
            integral.setText(profile.getIntegral() + "积分");
            signature.setCompoundDrawables(drawableleft, null, null, null);
            Glide.with(this).load(profile.getHeadico()).transform(new GlideCircleTransform(activity)).crossFade()
                    .into(avatar);
        }

    }

    private void viewIntegration() {
        // Both counts fall back to 0 when no profile has loaded yet.
        int total = profile == null ? 0 : profile.getIntegral();
        int today = profile == null ? 0 : profile.getIntegraltoday();
        startActivity(IntegrationActivity_.intent(this).total(total).today(today).get());
    }

    @OnActivityResult(FLAG_EDIT_REQUEST)
    void onResult(int result) {
        if (result == Activity.RESULT_OK) {
            getProfile();
        }
    }

    /**
     * Device-binding replies are told apart with equals on deviceStr and never touch the cover.
     */
    public void onEventMainThread(ResultTmp resultTmp) {
        if (resultTmp.getReq().equals(deviceStr)) {
            // A succeed value of 1 marks the device as bound. Any other value leaves it unbound,
            // so the next getProfile sends the device id again.
            BDUtils.setBindByServer(activity, resultTmp.getStatus().getSucceed() == 1);
        } else {
            // Any other reply hides the cover first, even one that matches neither stored request.
            fullCover.setVisibility(View.GONE);
            // On failure, the server's error_desc is shown and the UI is not changed.
            if (resultTmp.getStatus().getSucceed() != 1) {
                tip.ShowShort(resultTmp.getStatus().getError_desc());
            } else if (resultTmp.getReq() == profileStr) {
                updateUI((DataProfile) resultTmp.getData());
            } else if (resultTmp.getReq() == signStr) {
                DataSign sign = (DataSign) resultTmp.getData();
                // With a profile loaded, shows the earned points added to the old total, e.g. 5 +
                // 120 gives "125积分", until the reloaded profile replaces it.
                if (profile != null) {
                    integral.setText(sign.getIntegral() + profile.getIntegral() + "积分");
                }
                // The signed icon is shown at once, and getProfile then fetches the real total and
                // ifcheck.
                Drawable drawableleft = getResources().getDrawable(R.mipmap.personal_sing);
                drawableleft.setBounds(0, 0, drawableleft.getMinimumWidth(), drawableleft
                        .getMinimumHeight());
                signature.setCompoundDrawables(drawableleft, null, null, null);
                getProfile();
            }
        }
    }

    @Override
    public void updateForShow() {
        if (personal.isLogined()) {
            getProfile();
        }
    }
}

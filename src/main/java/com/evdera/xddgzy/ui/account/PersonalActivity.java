/*
 * Personal centre screen. It loads the profile on start and shows the nickname, level, points,
 * sign-in state and avatar. It also offers a daily sign-in and links to edit info, collections,
 * comments, posts, notices and settings, plus logout. Profile and sign-in requests keep the exact
 * request string they sent. The single onEventMainThread handler tells the replies apart by
 * comparing getReq() by reference with those strings. A loaded profile also writes the user id,
 * account and session back into Personal.
 */
package com.evdera.xddgzy.ui.account;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdera.xddgzy.GZService;
import com.evdera.xddgzy.Persistent;
import com.evdera.xddgzy.Personal;
import com.evdera.xddgzy.R;
import com.evdera.xddgzy.Tip;
import com.evdera.xddgzy.entity.ResultTmp;
import com.evdera.xddgzy.ui.BaseActivity;
import com.evdera.xddgzy.ui.SettingActivity_;
import com.evdera.xddgzy.ui.account.entity.DataProfile;
import com.evdera.xddgzy.ui.account.entity.DataSign;
import com.evdera.xddgzy.utils.GlideCircleTransform;
import com.bumptech.glide.Glide;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_personal)
public class PersonalActivity extends BaseActivity {

    private static final String FORMAT_REQUEST_PROFILE = "{\"session\":\"%s\",\"phone\":\"%s\"}";
    private static final String FORMAT_REQUEST_SIGN = "{\"userid\":\"%s\"}";
    /**
     * Request code that pairs the edit-info screen with onResult.
     */
    private static final int FLAG_EDIT_REQUEST = 101;

    @Bean
    Persistent persistent;
    @Bean
    GZService service;
    @Bean
    Personal personal;
    @Bean
    Tip tip;

    @ViewById
    Toolbar toolbar;
    @ViewById
    ImageView avatar;
    @ViewById
    ImageButton editInfo;
    @ViewById
    TextView nickNm;
    @ViewById
    TextView level;
    @ViewById
    TextView signature;
    @ViewById
    TextView integral;

    /**
     * profile is the last profile shown; it stays null until a profile reply succeeds.
     */
    private DataProfile profile;
    /**
     * signStr and profileStr hold the exact String objects sent, which the reply handler compares
     * against.
     */
    private String signStr;
    private String profileStr;

    @AfterViews
    void init(){
        toolbar.setTitle("个人中心");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.ic_action_previous_item);
        toolbar.setNavigationOnClickListener(navClicked);

        getProfile();
    }

    private void getProfile(){
        // The cover is hidden in onEventMainThread for every ResultTmp, success or failure.
        showCover();
        String phone = personal.getPhoneNum();
        String session = personal.getSession();
        profileStr = String.format(FORMAT_REQUEST_PROFILE, session, phone);
        service.getProfile(profileStr);
    }

    private void sign(){
        // Ifcheck 1 means points were already claimed today. While profile is still null, the
        // sign-in request is sent anyway.
        if (null != profile && profile.getIfcheck() == 1) {
            tip.ShowShort("今日已经领取积分！");
        }else {
            showCover();
            String userid = personal.getUserid();
            signStr = String.format(FORMAT_REQUEST_SIGN, userid);
            service.sign(signStr);
        }
    }

    private void viewIntegration(){
        // Without a loaded profile, both totals are passed as 0.
        int total = null == profile ?0:profile.getIntegral();
        int today = null == profile ?0:profile.getIntegraltoday();
        startActivity(IntegrationActivity_.intent(this).total(total).today(today).get());
    }

    @OnActivityResult(FLAG_EDIT_REQUEST)
    void onResult(int resultCode) {
        // The profile is reloaded only when the edit screen reports RESULT_OK.
        if(resultCode == RESULT_OK){
            getProfile();
        }
    }

    @Click({R.id.editInfo,R.id.signatureBtn,R.id.integralBtn,R.id.mylike, R.id.mysubmit, R.id.mypost, R.id.mymsg, R.id.setting, R.id.logout})
    void editInfoClicked(View clicked){
        switch (clicked.getId()){
            case R.id.editInfo:
                // Passes the current profile, which is null if none has loaded yet.
                startActivityForResult(EditInfoActivity_.intent(this).profile(profile).get(),FLAG_EDIT_REQUEST);
                break;
            case R.id.signatureBtn:
                sign();
                break;
            case R.id.integralBtn:
                viewIntegration();
                break;
            case R.id.mylike:
                // All three lists open MyActivity and differ only in title and command; "submit"
                // maps to COMMAND_MY_COMMENT.
                startActivity(MyActivity_.intent(this).title(getString(R.string.personal_collect)).command(MyFragment.COMMAND_MY_COLLECT).get());
                break;
            case R.id.mysubmit:
                startActivity(MyActivity_.intent(this).title(getString(R.string.personal_submit)).command(MyFragment.COMMAND_MY_COMMENT).get());
                break;
            case R.id.mypost:
                startActivity(MyActivity_.intent(this).title(getString(R.string.personal_post)).command(MyFragment.COMMAND_MY_POST).get());
                break;
            case R.id.mymsg:
                startActivity(NoticeActivity_.intent(this).get());
                break;
            case R.id.setting:
                startActivity(SettingActivity_.intent(this).get());
                break;
            case R.id.logout:
                // Clears the stored user, resets the account type to 0 and closes the screen. The
                // fall-through into the empty default has no effect.
                personal.clearAll();
                persistent.setAccountType(0);
                finish();
            default:
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_personal, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean processed = true;
        // This menu item reloads the profile rather than opening messages.
        if (item.getItemId() == R.id.action_msg){
            getProfile();
        }else {
            processed = super.onOptionsItemSelected(item);
        }
        return processed;
    }

    private void updateUI(DataProfile pro){
        if (null != pro) {
            // Ifcheck 1 picks the signed icon; any other value picks the unsigned one.
            boolean isSign = null != pro && pro.getIfcheck() == 1;
            Drawable drawableleft = context.getResources().getDrawable(isSign?R.mipmap.personal_sing:R.mipmap.personal_unsing);
            // setCompoundDrawables uses the drawable's existing bounds, so without setBounds the
            // icon would not be drawn.
            drawableleft.setBounds(0, 0, drawableleft.getMinimumWidth(), drawableleft.getMinimumHeight());

            profile = pro;
            // Server values replace the stored id, account and session, so later requests use
            // them.
            personal.setUserid(pro.getId());
            personal.setAccount(pro.getPhone());
            personal.setSession(pro.getSession());

            nickNm.setText(profile.getNickname());
            level.setText("Lv." + profile.getLevel());
            integral.setText(profile.getIntegral() + "积分");
            signature.setCompoundDrawables(drawableleft, null, null, null);

            // The avatar is loaded with Glide and cropped to a circle by GlideCircleTransform.
            Glide.with(context).load(profile.getHeadico()).transform(new GlideCircleTransform(context)).crossFade().into(avatar);
        }
    }


    public void onEventMainThread(ResultTmp event) {
        hideCover();
        // Any failed status only shows the server's message, whichever request it answers.
        if (event.getStatus().getSucceed() != 1){
            tip.ShowShort(event.getStatus().getError_desc());
        }else if (event.getReq() == profileStr){
            updateUI((DataProfile)event.getData());
        }else if (event.getReq() == signStr){
            DataSign dataSign = (DataSign)event.getData();
            if (null != profile) {
                // The two ints are added before the text is appended; for example, 5 new points on
                // a total of 120 shows "125积分".
                integral.setText(dataSign.getIntegral() + profile.getIntegral() + "积分");
            }
            Drawable drawableleft = context.getResources().getDrawable(R.mipmap.personal_sing);
            drawableleft.setBounds(0, 0, drawableleft.getMinimumWidth(), drawableleft.getMinimumHeight());
            signature.setCompoundDrawables(drawableleft, null, null, null);

            // Reloads the profile so the total and Ifcheck come from the server again.
            getProfile();
        }
    }
}

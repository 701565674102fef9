/*
 * Hosts four tab fragments in one layout and shows one at a time, chosen by radio buttons.
 * switchTab records the chosen tab and fragment, then showRightFragment hides all four, shows that
 * one and calls its updateForShow so it can refresh. onResume applies currentTab again, falling
 * back to Home when logged out. The Me tab needs a login: when logged out it opens the login
 * screen, and the result decides whether the next onResume lands on Me or on Home.
 */
package com.evdera.xddgzy.ui.home;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import com.evdera.xddgzy.GZService;
import com.evdera.xddgzy.Personal;
import com.evdera.xddgzy.R;
import com.evdera.xddgzy.ui.BaseActivity;
import com.evdera.xddgzy.ui.BaseFragment;
import com.evdera.xddgzy.ui.account.LoginActivityN_;
import com.evdera.xddgzy.utils.baidu.BDUtils;
import com.evdera.xddgzy.view.TipRadioButton;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.FragmentById;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_home_new)
public class HomeActivityN extends BaseActivity {

    /**
     * Used when the Me tab opens the login screen, and the result is handled in onResult.
     */
    protected static final int FLAG_LOGIN_REQUEST = 101;
    protected static final int FLAG_EDIT_REQUEST = 102;

    @ViewById
    Toolbar toolbar;
    @ViewById(R.id.tabHome)
    TipRadioButton tabHome;
    @ViewById(R.id.tabMe)
    TipRadioButton tabMe;
    @ViewById
    RadioGroup menuNv;
    /**
     * Kept across pause and resume, and decides which tab onResume reopens. It is null before the
     * first resume.
     */
    private TipRadioButton currentTab;
    private BaseFragment currentFrm;
    @FragmentById
    FrmHome frmHome;
    @FragmentById
    FrmAnnounce frmAnnounce;
    @FragmentById
    FrmNotice frmNotice;
    @FragmentById
    FrmMe frmMe;
    @Bean
    Personal personal;
    @Bean
    GZService service;

    @AfterViews
    void init() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        BDUtils.initPush(this);
    }

    // Instance state is not saved
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Being logged out forces Home, so Me is never reopened after logout.
        if (!personal.isLogined()) {
            currentTab = null;
        }
        if (currentTab == null) {
            currentTab = tabHome;
        }
        // setChecked fires switchTab only when the button was not already checked. The direct call
        // below makes sure the fragment is shown and refreshed either way, so updateForShow can
        // run twice.
        currentTab.setChecked(true);
        switchTab(currentTab, true);
    }

    @CheckedChange({R.id.tabHome, R.id.tabAnnounce, R.id.tabNotice, R.id.tabMe})
    void switchTab(CompoundButton radio, boolean isChecked) {
        // Unchecked events are ignored, and only the newly checked button drives the switch.
        if (isChecked) {
            switch (radio.getId()) {
                case R.id.tabHome:
                    currentFrm = frmHome;
                    currentTab = (TipRadioButton) radio;
                    break;
                case R.id.tabAnnounce:
                    currentFrm = frmAnnounce;
                    currentTab = (TipRadioButton) radio;
                    break;
                case R.id.tabNotice:
                    currentFrm = frmNotice;
                    currentTab = (TipRadioButton) radio;
                    break;
                case R.id.tabMe:
                    if (personal.isLogined()) {
                        currentFrm = frmMe;
                        currentTab = (TipRadioButton) radio;
                    } else {
                        // currentFrm and currentTab keep their earlier values here, so
                        // showRightFragment below shows the previous fragment again while login
                        // opens.
                        startActivityForResult(LoginActivityN_.intent(this).get(), FLAG_LOGIN_REQUEST);
                    }
                    break;
            }
            showRightFragment();
        }
    }

    /**
     * Each fragment shown here must implement OnTabChangeListener, because it is cast to that type
     * to be refreshed.
     */
    private void showRightFragment() {
        FragmentTransaction ftr = frmMgr.beginTransaction();
        ftr.hide(frmHome);
        ftr.hide(frmAnnounce);
        ftr.hide(frmMe);
        ftr.hide(frmNotice);
        ftr.show(currentFrm);
        // Allowing state loss avoids the exception commit throws after the state has been saved.
        ftr.commitAllowingStateLoss();
        ((OnTabChangeListener) currentFrm).updateForShow();
    }

    /**
     * Only sets currentTab; the actual switch happens in onResume, which runs after this result is
     * delivered.
     */
    @OnActivityResult(FLAG_LOGIN_REQUEST)
    void onResult(int result) {
        if (result == Activity.RESULT_OK) {
            currentTab = tabMe;
        }else{
            currentTab = tabHome;
        }
    }
}

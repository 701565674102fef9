package com.evdera.xddgzy;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Login state of the plain (non-employment) user, kept in the "personal" preferences.
 */
@EBean(scope = EBean.Scope.Singleton)
public class Personal {
    public static final String SP_PERSONAL = "personal";

    @RootContext
    Context context;

    private SharedPreferences SetSp;

    @AfterInject
    void init() {
        SetSp = context.getSharedPreferences(SP_PERSONAL, Context.MODE_PRIVATE);
    }

    public boolean isLogined() {
        // A session that is null or empty counts as logged out.
        return !TextUtils.isEmpty(getSession());
    }

    /**
     * Nothing records an education login yet, so this stays false.
     */
    public boolean isEduLogin() {
        return SetSp.getBoolean("edu_login", false);
    }

    public String getSession() {
        return SetSp.getString("session", null);
    }

    public void setSession(String session) {
        // Passing null removes the key, which logs the user out.
        SetSp.edit().putString("session", session).commit();
    }

    public String getUserid() {
        return SetSp.getString("userid", null);
    }

    public void setUserid(String userid) {
        SetSp.edit().putString("userid", userid).commit();
    }

    /**
     * The account is the phone number.
     */
    public String getPhoneNum() {
        return SetSp.getString("account", null);
    }

    public void setAccount(String phone) {
        SetSp.edit().putString("account", phone).commit();
    }

    /**
     * When the last SMS code was sent, in ms; 0 if never.
     */
    public long getVcoldeTimePoint() {
        // 0 means no code has been sent yet.
        return SetSp.getLong("vcode_time", 0);
    }

    public void setVcoldeTimePoint(long time) {
        SetSp.edit().putLong("vcode_time", time).commit();
    }

    public void clearAll() {
        // This wipes session, userid, account, code time and edu_login, but only in the "personal"
        // file. The "app" settings are kept.
        SetSp.edit().clear().commit();
    }
}

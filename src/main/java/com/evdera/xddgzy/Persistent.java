package com.evdera.xddgzy;

import android.content.Context;
import android.content.SharedPreferences;

import com.evdera.xddgzy.entity.Vo_Version;
import com.evdera.xddgzy.gzy.GZPersistent_;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * App settings kept in the "app" preferences: the guide flag, the latest version info and the paid
 * state of fee items.
 */
@EBean(scope = EBean.Scope.Singleton)
public class Persistent {
    public static final String SP_APP = "app";

    @RootContext
    Context context;

    private SharedPreferences SetSp;
    private ObjectMapper objectMapper;

    @AfterInject
    void init() {
        objectMapper = new ObjectMapper();
        SetSp = context.getSharedPreferences(SP_APP, Context.MODE_PRIVATE);
    }

    /**
     * Kept by GZPersistent, whose getAccountType decides the home screen.
     */
    public void setAccountType(int t) {
        // The account type is not stored in the "app" preferences. It goes to the GZPersistent
        // singleton.
        GZPersistent_.getInstance_(context).setAccountType(t);
    }

    public void saveOrderStateById(String id, boolean paid) {
        // The key is "order_" plus id, e.g. id 42 gives "order_42". An id never saved reads as
        // unpaid.
        SetSp.edit().putBoolean("order_" + id, paid).commit();
    }

    public boolean getOrderStateById(String id) {
        return SetSp.getBoolean("order_" + id, false);
    }

    /**
     * Marks the guide as seen.
     */
    public void setFirst() {
        SetSp.edit().putBoolean("first", false).commit();
    }

    /**
     * True until the guide has been seen.
     */
    public boolean getFirst() {
        return SetSp.getBoolean("first", true);
    }

    public void setVersion(Vo_Version version) {
        try {
            // The version is stored as a JSON string. If writing fails, the stored value stays as
            // it was.
            SetSp.edit().putString("version", objectMapper.writeValueAsString(version)).commit();
        } catch (Exception e) {
        }
    }

    /**
     * Null until a version has been stored.
     */
    public Vo_Version getVersion() {
        try {
            // A missing key gives null, and readValue on null throws, so the result is null.
            // Unparseable text also gives null.
            return objectMapper.readValue(SetSp.getString("version", null), Vo_Version.class);
        } catch (Exception e) {
            return null;
        }
    }
}

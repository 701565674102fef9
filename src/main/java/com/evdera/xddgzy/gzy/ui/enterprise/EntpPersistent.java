/*
 * Keeps enterprise data in one private SharedPreferences file named entp. It holds three
 * registration steps stored as JSON, two file paths, a raw info string and a job condition.
 * Writers use apply, and any Jackson error is swallowed. The step getters return null when a key
 * is missing or cannot be parsed.
 */
package com.evdera.xddgzy.gzy.ui.enterprise;

import android.content.Context;
import android.content.SharedPreferences;

import com.evdera.xddgzy.gzy.ui.enterprise.entity.EnterpriseInfoReg;
import com.evdera.xddgzy.gzy.ui.student.entity.JobCondition;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * Singleton scope means every screen that injects this bean shares one instance and the same
 * preferences.
 */
@EBean(scope = EBean.Scope.Singleton)
public class EntpPersistent {

    @RootContext
    Context context;

    public static final String SP_ENTP = "entp";
    public static final String KEY_ENTP_REG1 = "entp_reg1";
    public static final String KEY_ENTP_REG2 = "entp_reg2";
    public static final String KEY_ENTP_REG3 = "entp_reg3";
    public static final String KEY_ENTP_FILE1 = "entp_file1";
    public static final String KEY_ENTP_FILE2 = "entp_file2";
    public static final String KEY_ENTP_INFO = "entp_info";

    private SharedPreferences SetSp;
    private ObjectMapper objectMapper;

    @AfterInject
    void init() {
        objectMapper = new ObjectMapper();
        SetSp = context.getSharedPreferences(SP_ENTP, Context.MODE_PRIVATE);
    }

    public void clearAll() {
        // Removes every key in the entp file, including registration steps and file paths.
        SetSp.edit().clear().apply();
    }

    public void setEnterpriseInfo(String info) {
        SetSp.edit().putString(KEY_ENTP_INFO, info).apply();
    }

    public String getEnterpriseInfo() {
        return SetSp.getString(KEY_ENTP_INFO, null);
    }

    public void setEnterpriseFirst(EnterpriseInfoReg reg) {
        try {
            // A failed serialization is swallowed, so the earlier saved value for this step stays
            // unchanged.
            String data = new ObjectMapper().writeValueAsString(reg);
            SetSp.edit().putString(KEY_ENTP_REG1, data).apply();
        } catch (Exception e) {

        }
    }

    public void setEnterpriseSecond(EnterpriseInfoReg reg) {
        try {
            String data = new ObjectMapper().writeValueAsString(reg);
            SetSp.edit().putString(KEY_ENTP_REG2, data).apply();
        } catch (Exception e) {

        }
    }

    public void setEnterpriseThird(EnterpriseInfoReg reg) {
        try {
            String data = new ObjectMapper().writeValueAsString(reg);
            SetSp.edit().putString(KEY_ENTP_REG3, data).apply();
        } catch (Exception e) {

        }
    }

    public void saveJobStateCondition(JobCondition bean) {
        try {
            String data = new ObjectMapper().writeValueAsString(bean);
            // This key is a literal rather than a KEY_ constant, so clearAll is the only other
            // method that touches it.
            SetSp.edit().putString("jobstatecondition", data).apply();
        } catch (Exception e) {

        }
    }

    public EnterpriseInfoReg getEnterpriseFirst() {
        EnterpriseInfoReg reg = null;
        try {
            String data = SetSp.getString(KEY_ENTP_REG1, null);
            // A missing key passes null to readValue, which throws; the catch turns that into a
            // null return.
            reg = objectMapper.readValue(data, EnterpriseInfoReg.class);
        } catch (Exception e) {

        }
        return reg;
    }

    public EnterpriseInfoReg getEnterpriseSecond() {
        EnterpriseInfoReg reg = null;
        try {
            String data = SetSp.getString(KEY_ENTP_REG2, null);
            reg = objectMapper.readValue(data, EnterpriseInfoReg.class);
        } catch (Exception e) {

        }
        return reg;
    }

    public EnterpriseInfoReg getEnterpriseThird() {
        EnterpriseInfoReg reg = null;
        try {
            String data = SetSp.getString(KEY_ENTP_REG3, null);
            reg = objectMapper.readValue(data, EnterpriseInfoReg.class);
        } catch (Exception e) {

        }
        return reg;
    }

    public void removeEnterpriseFirst() {
        SetSp.edit().remove(KEY_ENTP_REG1).apply();
    }

    public void removeEnterpriseSecond() {
        SetSp.edit().remove(KEY_ENTP_REG2).apply();
    }

    public void removeEnterpriseThird() {
        SetSp.edit().remove(KEY_ENTP_REG3).apply();
    }

    public void setFile1Path(String info) {
        SetSp.edit().putString(KEY_ENTP_FILE1, info).apply();
    }

    public void setFile2Path(String info) {
        SetSp.edit().putString(KEY_ENTP_FILE2, info).apply();
    }

    public String getFile1Path() {
        return SetSp.getString(KEY_ENTP_FILE1, null);
    }

    public String getFile2Path() {
        return SetSp.getString(KEY_ENTP_FILE2, null);
    }

    public void removeFile1Path() {
        SetSp.edit().remove(KEY_ENTP_FILE1).apply();
    }

    public void removeFile2Path() {
        SetSp.edit().remove(KEY_ENTP_FILE2).apply();
    }
}

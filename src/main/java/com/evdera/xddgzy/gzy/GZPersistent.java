/*
 * Keeps login and filter state for the three account kinds in one private preferences file.
 * Objects are stored as JSON strings through Jackson. Account records, the year list and the job
 * condition each have their own key, while the account type is stored as an int. Every read or
 * write failure is swallowed: reads then return null and writes leave the old value in place. init
 * must run before any other method, because it creates the mapper and the preferences handle.
 */
package com.evdera.xddgzy.gzy;

import android.content.Context;
import android.content.SharedPreferences;

import com.evdera.xddgzy.gzy.entity.SearchYearItem;
import com.evdera.xddgzy.gzy.ui.admin.entity.AdmAccount;
import com.evdera.xddgzy.gzy.ui.enterprise.entity.EntpAccount;
import com.evdera.xddgzy.gzy.ui.student.entity.JobCondition;
import com.evdera.xddgzy.gzy.ui.student.entity.StudentAccount;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.JavaType;

/**
 * There is one instance per process, obtained through GZPersistent_.getInstance_.
 */
@EBean(scope = EBean.Scope.Singleton)
public class GZPersistent {

    /**
     * The preferences file name; all keys below share this one file.
     */
    public static final String SP_ENTP = "gz";

    public static final String KEY_STUDENT = "student";
    public static final String KEY_ENTP = "entp";
    public static final String KEY_ADM = "adm";
    public static final String KEY_CONDITION = "jobstatecondition";

    @RootContext
    Context context;

    private SharedPreferences SetSp;
    private ObjectMapper objectMapper;

    /**
     * It runs after injection, once context is set, and leaves both fields ready for use.
     */
    @AfterInject
    void init() {
        objectMapper = new ObjectMapper();
        SetSp = context.getSharedPreferences(SP_ENTP, Context.MODE_PRIVATE);
    }

    /**
     * This erases every key in the file, including the account type and all three account records.
     */
    public void clearAll() {
        SetSp.edit().clear().commit();
    }


    /**
     * The list is serialized under the key "year". If serialization throws, nothing is written and
     * the caller is not told.
     */
    public void setSearchYearArray(ArrayList<SearchYearItem> classes) {
        try {
            String data = objectMapper.writeValueAsString(classes);
            SetSp.edit().putString("year", data).commit();
        } catch (Exception e) {
        }
    }

    public ArrayList<SearchYearItem> getSearchYearArray() {
        // A parametric type is needed, because ArrayList.class alone would make Jackson read each
        // element as a map instead of a SearchYearItem.
        JavaType javaType = objectMapper.getTypeFactory().constructParametricType(ArrayList.class, SearchYearItem.class);
        ArrayList<SearchYearItem> r = null;
        try {
            // Returns null when nothing is stored or the stored text fails to parse.
            r = objectMapper.readValue(SetSp.getString("year", null), javaType);
        } catch (Exception e) {
        }
        return r;
    }

    public void setAccountType(int t) {
        // The key is spelled "accout_type". Correcting the spelling would make values already
        // stored unreadable.
        SetSp.edit().putInt("accout_type", t).commit();
    }

    public int getAccountType() {
        // Returns 0 if the key is missing, and 0 matches Constant.ACCOUNT_STUDENT.
        return SetSp.getInt("accout_type", 0);
    }


    /**
     * 教务
     * @param info
     * @return
     */
    public boolean setAdmInfo(AdmAccount info){
        // The result is true when serialization did not throw; the boolean from commit is not
        // checked.
        return saveInfo(KEY_ADM,info);
    }

    public AdmAccount getAdmInfo(){
        return (AdmAccount)getInfo(KEY_ADM);
    }

    /**
     * 单位
     * @param info
     * @return
     */
    public boolean setEntpInfo(EntpAccount info){
        return saveInfo(KEY_ENTP,info);
    }

    public EntpAccount getEntpInfo(){
        return (EntpAccount)getInfo(KEY_ENTP);
    }

    /**
     * 毕业
     * @param info
     * @return
     */
    public boolean setStudentInfo(StudentAccount info){
        return saveInfo(KEY_STUDENT,info);
    }

    public StudentAccount getStudentInfo(){
        return (StudentAccount)getInfo(KEY_STUDENT);
    }

    //公共
    private boolean saveInfo(String key, Object ob){
        boolean r = false;
        try {
            String data = objectMapper.writeValueAsString(ob);
            SetSp.edit().putString(key,data).commit();
            r= true;
        } catch (Exception e) {
        }

        return r;
    }


    /**
     * The key decides the target class: "adm" gives AdmAccount, "entp" gives EntpAccount, and
     * every other key, including "student", gives StudentAccount. A missing or unparsable value
     * yields null, so each public getter's cast never fails on a mismatched type.
     */
    private Object getInfo(String key){
        Object r = null;
        try {
            String data = SetSp.getString(key,null);
            if(key.equals(KEY_ADM))
                r = objectMapper.readValue(data, AdmAccount.class);
            else if(key.equals(KEY_ENTP))
                r = objectMapper.readValue(data, EntpAccount.class);
            else
                r = objectMapper.readValue(data, StudentAccount.class);

        } catch (Exception e) {
        }

        return r;
    }


    public void saveJobStateCondition(JobCondition condition){
        try {
            // Unlike the other writers, this one builds a fresh mapper and uses apply. apply
            // updates memory at once and writes to disk in the background.
            String data = new ObjectMapper().writeValueAsString(condition);
            SetSp.edit().putString(KEY_CONDITION,data).apply();
        }catch (Exception e){

        }
    }

    public JobCondition getJobStateCondition(){
        JobCondition r=null;
        try {
            String data = SetSp.getString(KEY_CONDITION,null);
            // If no condition was ever saved, the read fails inside the try and null is returned.
            r = objectMapper.readValue(data,JobCondition.class);
        }catch (Exception e){

        }
        return r;
    }

}

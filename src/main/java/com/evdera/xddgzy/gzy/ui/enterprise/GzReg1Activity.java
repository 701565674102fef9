/*
 * Runs the first page of an enterprise registration form. Each tagged text field writes its
 * non-empty text into hashTable under the view's tag. nextStep counts those entries, converts the
 * table through JSON into an EnterpriseInfoReg, saves it through gzPreferences and opens page two.
 * On start, recover refills the form from saved page-one data or, failing that, from the regInfo
 * extra; a non-null extra also locks the user name and hides privatePanel. Service replies arrive
 * in onEventMainThread and are routed by the request string that produced them.
 */
package com.evdera.xddgzy.gzy.ui.enterprise;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evdera.xddgzy.GZService;
import com.evdera.xddgzy.R;
import com.evdera.xddgzy.Tip;
import com.evdera.xddgzy.entity.ResultTmp;
import com.evdera.xddgzy.gzy.ui.enterprise.entity.EnterpriseCheckName;
import com.evdera.xddgzy.gzy.ui.enterprise.entity.EnterpriseInfo;
import com.evdera.xddgzy.gzy.ui.enterprise.entity.EnterpriseInfoReg;
import com.evdera.xddgzy.ui.BaseActivity;

import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.FocusChange;
import org.androidannotations.annotations.ViewById;
import org.codehaus.jackson.map.ObjectMapper;

@EActivity(R.layout.gz_activity_reg1)
public class GzReg1Activity extends BaseActivity {

    final String TAG = getClass().getSimpleName();

    /**
     * JSON template for the user-name check; the inserted value must already be escaped, as
     * checkCompNm does.
     */
    private static final String FORMAT_ENPNM = "{\"username\":\"%s\"}";

    @ViewById Button check;
    @ViewById EditText userNm;
    @ViewById EditText psw;
    @ViewById EditText pswConfirm;
    @ViewById EditText compNm;
    @ViewById EditText compOwner;
    @ViewById EditText contactMan;
    @ViewById EditText telephone;
    @ViewById EditText cellphone;
    @ViewById EditText fax;
    @ViewById EditText compNum;
    @ViewById EditText compMail;
    @ViewById EditText contactMail;
    @ViewById EditText zip;
    @ViewById ViewGroup privatePanel;
    @Bean GZService service;
    @Bean Tip tip;
    @Extra EnterpriseInfo regInfo;

    private ObjectMapper objectMapper;
    /**
     * Keyed by each field's view tag, so the tags must match EnterpriseInfoReg property names for
     * the JSON conversion in nextStep to work. It holds only non-empty values, and pswConfirm is
     * never stored in it.
     */
    private Hashtable<String, Object> hashTable;
    @Bean EntpPersistent gzPreferences;

    // for event
    private String reqStrInfo;
    /**
     * The request strings last sent. onEventMainThread compares each reply's request with them to
     * pick a handler, so a reply that matches neither is ignored.
     */
    private String reqStrCheck;

    @AfterViews void init() {
        // hashTable must exist before recover runs, because recover's setText calls fire the
        // text-change handler, which writes into it.
        hashTable = new Hashtable<String, Object>();
        objectMapper = new ObjectMapper();

        recover();

        enableFinish(true);
        getRegInfo();
    }

    @Click({R.id.check, R.id.cancel, R.id.next}) void optionClicked(View v) {
        switch (v.getId()) {
            case R.id.check:{
                checkCompNm();
                break;
            }

            case R.id.cancel:{
                cancel();
                break;
            }

            case R.id.next:{
                nextStep();
                break;
            }

            default:break;
        }
    }

    @AfterTextChange({
            R.id.userNm,
            R.id.psw,
            R.id.compNm,
            R.id.compOwner,
            R.id.contactMan,
            R.id.telephone,
            R.id.cellphone,
            R.id.fax,
            R.id.compNum,
            R.id.compMail,
            R.id.contactMail,
            R.id.zip
    }) void editTextChanged(TextView s) {
        // Every listed field needs a tag, since getTag().toString() becomes the key.
        final String key = s.getTag().toString();
        final String value = s.getText().toString();

        // Emptying a field removes its key, so the table size checked in nextStep counts only
        // filled fields.
        if(TextUtils.isEmpty(value)){
            hashTable.remove(key);
        } else {
            hashTable.put(key, value);
        }
    }

    @FocusChange(R.id.pswConfirm) void passwordFocusChanged(View v, boolean hasFocus) {
        if (!hasFocus) {
            final EditText pwdConfirm = (EditText)v;
            final String pswC = pwdConfirm.getText().toString();
            final String psw = this.psw.getText().toString();

            // On a mismatch both password fields are cleared; clearing psw also removes its key
            // from hashTable through editTextChanged.
            if (!psw.equals(pswC)) {
                this.psw.setText("");
                pwdConfirm.setText("");
                tip.ShowShort("密码不一致");
            }
        }
    }

    @FocusChange({
            R.id.compMail,
            R.id.contactMail
    }) void emailFocusChanged(View v, boolean hasFocus) {
        if (!hasFocus) {
            final String regexString = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
            final Pattern regex = Pattern.compile(regexString);
            final EditText emailEditText = (EditText)v;
            final Matcher matcher = regex.matcher(emailEditText.getText().toString());

            // An invalid address is wiped, which also drops its key from hashTable.
            if (!matcher.matches()) {
                emailEditText.setText("");
                tip.ShowShort("请输入正确有效邮箱地址");
            }
        }
    }

    private void recover(){
        // With an extra, the user name and the name-check button are locked and privatePanel is
        // hidden.
        if(regInfo!=null){
            userNm.setEnabled(false);
            check.setEnabled(false);
            privatePanel.setVisibility(View.GONE);
        }

        try {
            // This local shadows the field; the catch block below reads the field, which is the
            // regInfo extra.
            EnterpriseInfoReg regInfo = gzPreferences.getEnterpriseFirst();
            if(regInfo != null){
                userNm.setText(regInfo.getUsername());
                psw.setText(regInfo.getPassword());
                pswConfirm.setText(regInfo.getPassword());
                compNm.setText(regInfo.getCompanyname());
                compOwner.setText(regInfo.getCompanyoper());
                contactMan.setText(regInfo.getContentname());
                telephone.setText(regInfo.getComtelphone());
                cellphone.setText(regInfo.getCom_mobile());
                fax.setText(regInfo.getCompanyfax());
                compNum.setText(regInfo.getCompanycode());
                compMail.setText(regInfo.getEmail());
                contactMail.setText(regInfo.getFaceemail());
                zip.setText(regInfo.getCompanyzip());
            } else if(this.regInfo != null){
                // Nothing saved: the catch below fills the form from the extra.
                throw new IllegalStateException();
            }
        } catch (Exception e) {
            Log.e(TAG, "数据异常");
            // Reached when reading saved data throws, or when nothing is saved but an extra
            // exists. The extra fills no password fields.
            if(regInfo != null){
                userNm.setText(regInfo.getUsername());
                compNm.setText(regInfo.getCompanyname());
                compOwner.setText(regInfo.getCompanyoper());
                contactMan.setText(regInfo.getContentname());
                telephone.setText(regInfo.getComtelphone());
                cellphone.setText(regInfo.getCom_mobile());
                fax.setText(regInfo.getCompanyfax());
                compNum.setText(regInfo.getCompanycode());
                compMail.setText(regInfo.getEmail());
                contactMail.setText(regInfo.getFaceemail());
                zip.setText(regInfo.getCompanyzip());
            }
        }
    }

    private void cancel() {
        finish();
    }

    private void nextStep() {
        // Only a new registration needs pswConfirm filled. A mismatch was already cleared on focus
        // loss, so an empty confirm is reported as a mismatch.
        if(regInfo == null){
            String pwdC = pswConfirm.getText().toString();
            if(TextUtils.isEmpty(pwdC)){
                tip.ShowShort("密码不一致");
                return;
            }
        }

        boolean bStep = true;
        int size = hashTable.size();
        boolean hasZip = hashTable.containsKey(getString(R.string.tag_companyzip));
        if(privatePanel.getVisibility()==View.GONE){
        }

        // Zip is optional. A new registration must fill every other tagged field: with zip the
        // count must be exactly 12, without it 11. With an extra the counts need only reach 10 or
        // 9. For example, a new user who fills everything except zip has 11 entries and passes.
        if(hasZip){
            if(regInfo == null){
                if(size != 12) bStep = false;
            } else {
                if(size < 10) bStep = false;
            }
        } else {
            if(regInfo == null){
                if(size != 11) bStep = false;
            } else {
                if(size < 9) bStep = false;
            }
        }

        if(bStep){
            try {
                // The JSON round trip turns the tag-keyed table into an EnterpriseInfoReg. Any
                // conversion or save failure shows an error and closes the page.
                String json = objectMapper.writeValueAsString(hashTable);
                EnterpriseInfoReg first = objectMapper.readValue(json, EnterpriseInfoReg.class);
                gzPreferences.setEnterpriseFirst(first);

                GzReg2Activity_.intent(this).regInfo(regInfo).start();
            } catch (Exception e) {
                tip.ShowShort("数据异常");
                finish();
            }
        } else {
            tip.ShowShort("请认真填写必选项！");
        }
    }

    // EVENT
    private void getRegInfo(){
        reqStrInfo = "{getRegInfo}";
        service.getRegInfo(reqStrInfo);
    }

    private void checkCompNm(){
        // The cover is removed in handleCheck when the reply arrives.
        showCover();
        // escape the user name so it stays a valid JSON string value
        String name = userNm.getText().toString().replace("\\", "\\\\").replace("\"", "\\\"");
        // For example, a typed name ab"c becomes ab\"c, giving {"username":"ab\"c"}.
        reqStrCheck = String.format(FORMAT_ENPNM, name);
        service.checkEnterpriseNm(reqStrCheck);
    }

    private void handleRegInfo(ResultTmp result){
        if(result.getStatus().getSucceed() == 1){

        }
    }

    private void handleCheck(ResultTmp tmp){
        hideCover();
        if(tmp.getStatus().getSucceed() == 1){
            EnterpriseCheckName enterprise = (EnterpriseCheckName) tmp.getData();
            // An Is_username of "0" means the name is free; any other value, including null, is
            // reported as taken.
            if("0".equals(enterprise.getIs_username())){
                tip.ShowShort("用户名可用！");
            } else tip.ShowShort("抱歉，用户名不可用！");
        } else {
            tip.ShowShort(tmp.getStatus().getError_desc());
        }
    }

    public void onEventMainThread(ResultTmp event) {
        // Equality with the stored string links a reply to its request. reqStrInfo is a fixed
        // value, so every reply carrying it goes to handleRegInfo.
        if(event.getReq().equals(reqStrInfo)){
            handleRegInfo(event);
        } else if(event.getReq().equals(reqStrCheck)){
            handleCheck(event);
        }
    }
}

/*
 * Runs the second page of the enterprise registration form, collecting website, address,
 * registration date and several coded choices. Typed fields enter hashTable through
 * editTextChanged. The date picker and list dialogs report back to onPositiveButtonClicked and
 * onListItemSelected, which turn the chosen label into an ID before storing it. Province and
 * category picks open a follow-up city or subcategory list and store a default sub-ID first.
 * recover refills the form from saved page-two data or the regInfo extra, and backup saves the
 * table through gzPreferences when the user moves back or forward.
 */
package com.evdera.xddgzy.gzy.ui.enterprise;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.avast.android.dialogs.fragment.DatePickerDialogFragment;
import com.avast.android.dialogs.fragment.ListDialogFragment;
import com.avast.android.dialogs.iface.IDateDialogListener;
import com.avast.android.dialogs.iface.IListDialogListener;
import com.evdera.xddgzy.GZService;
import com.evdera.xddgzy.R;
import com.evdera.xddgzy.Tip;
import com.evdera.xddgzy.gzy.module.RegInfo;
import com.evdera.xddgzy.gzy.ui.enterprise.entity.EnterpriseInfo;
import com.evdera.xddgzy.gzy.ui.enterprise.entity.EnterpriseInfoBase;
import com.evdera.xddgzy.gzy.ui.enterprise.entity.EnterpriseInfoReg;
import com.evdera.xddgzy.ui.BaseActivity;
import com.evdera.xddgzy.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.gz_activity_reg2)
public class GzReg2Activity extends BaseActivity implements IDateDialogListener, IListDialogListener {

    final String TAG = getClass().getSimpleName();

    /**
     * Request codes tell the dialog callbacks which picker answered, so each must be distinct.
     */
    private final static int REQUEST_LIST_SINGLE_MONEY = 5;
    private final static int REQUEST_LIST_SINGLE_SCALE = 6;
    private final static int REQUEST_LIST_SINGLE_CATEGORY = 8;
    private final static int REQUEST_LIST_SINGLE_SUBCATEGORY = 7;
    private final static int REQUEST_LIST_SINGLE_CITY = 9;
    private final static int REQUEST_LIST_SINGLE_PROVINCE = 10;
    private final static int REQUEST_LIST_SINGLE_NATURE = 11;
    private final static int REQUEST_DATE_PICKER = 12;

    @ViewById EditText compUrl;
    @ViewById EditText regAdd;
    @ViewById TextView regDate;
    @ViewById TextView regMoney;
    @ViewById TextView category;
    @ViewById TextView scale;
    @ViewById TextView city;
    @ViewById
    TextView comNature;
    @Bean Tip tip;
    @Bean
    GZService service;
    @Extra EnterpriseInfo regInfo;

    /**
     * Labels kept between the two steps of a chained pick, so the combined "parent-child" text can
     * be built when the second list answers.
     */
    private String province;
    private String regCity;
    private String categoryStr;
    private String subcategoryStr;

    /**
     * Text fields store strings under their view tags, list pickers store the looked-up IDs, and
     * the date is stored in seconds.
     */
    private Hashtable<String, Object> hashTable;
    @Bean EntpPersistent gzPreferences;

    @AfterViews void init() {
        // Created before recover, whose setText calls on compUrl and regAdd fire editTextChanged
        // and write into it.
        hashTable = new Hashtable<String, Object>();
        enableFinish(false);
        setTheme(R.style.AppThemeDark);

        recover();
    }

    @Click({R.id.next, R.id.prev}) void optionClicked(View v) {
        switch (v.getId()) {
            case R.id.next: {
                goNextPage();
                break;
            }

            case R.id.prev: {
                goBackPage();
                break;
            }

            default:break;
        }
    }

    @AfterTextChange({
            R.id.compUrl,
            R.id.regAdd
    }) void editTextChanged(TextView s){
        final String key = s.getTag().toString();
        final String value = s.getText().toString();

        // Clearing a field removes its key, so backup saves only filled values.
        if(TextUtils.isEmpty(value)){
            hashTable.remove(key);
        } else {
            hashTable.put(key, value);
        }
    }

    @Click({
            R.id.regDate,
            R.id.comNature,
            R.id.city,
            R.id.category,
            R.id.scale,
            R.id.regMoney
    }) void optionDetailClicked(View v) {
        switch (v.getId()) {
            case R.id.regDate:
                // The picker opens on today's date, and its answer arrives in
                // onPositiveButtonClicked under REQUEST_DATE_PICKER.
                DatePickerDialogFragment.createBuilder(this, getSupportFragmentManager())
                        .setDate(new Date())
                        .setPositiveButtonText(android.R.string.ok)
                        .setRequestCode(REQUEST_DATE_PICKER)
                        .show();
                break;

            case R.id.comNature:{
                showListFragment(RegInfo.NatureArray, REQUEST_LIST_SINGLE_NATURE);
                break;
            }

            case R.id.city:{
                showListFragment(RegInfo.ProvinceNameArray, REQUEST_LIST_SINGLE_PROVINCE);
                break;
            }

            case R.id.category:{
                showListFragment(RegInfo.CategoryNameArray, REQUEST_LIST_SINGLE_CATEGORY);
                break;
            }

            case R.id.scale:{
                showListFragment(RegInfo.PeopleNumArray, REQUEST_LIST_SINGLE_SCALE);
                break;
            }

            case R.id.regMoney:{
                showListFragment(RegInfo.RegMoneyArray, REQUEST_LIST_SINGLE_MONEY);
                break;
            }

            default:
                break;
        }
    }

    /**
     * Back presses and outside touches cannot dismiss these lists, so the user leaves them by
     * picking an item.
     */
    private void showListFragment(String[] arrays, int requestcode){
        ListDialogFragment.createBuilder(this, getSupportFragmentManager())
                .setItems(arrays)
                .setRequestCode(requestcode)
                .setCancelable(false)
                .show();
    }

    /**
     * Dismissing the date picker changes nothing; any earlier date stays in hashTable.
     */
    @Override
    public void onNegativeButtonClicked(int requestCode, Date date) {

    }

    @Override
    public void onListItemSelected(CharSequence value, int number, int requestCode) {
        String realValue = value.toString();

        if(requestCode == REQUEST_LIST_SINGLE_NATURE){
            comNature.setText(value);
            // Reverse lookup: finds the entry whose label equals the chosen text and stores its
            // key, not the label.
            hashTable.put(getString(R.string.tag_selectpro), RegInfo.CompNature.keyAt(RegInfo.CompNature.indexOfValue(realValue)));
        } else if (requestCode == REQUEST_LIST_SINGLE_PROVINCE){
            province = realValue;
            // check if need to select city
            hashTable.put(getString(R.string.tag_province), RegInfo.ProvinceIDArray[number]);
            // number is the province's position in the list and indexes both ProvinceIDArray and
            // CityArray. A province with no city list gets city "0" and shows its name alone.
            if(RegInfo.CityArray[number] == null){
                regCity = "";
                city.setText(province);
                hashTable.put(getString(R.string.tag_selectcity), "0");
            } else {
                // The city list is built before getCityIDBySubIndex(0) runs, so that call reads
                // the new province's cities. The first city's ID is stored as a default until the
                // user picks.
                showListFragment(RegInfo.getCitysNameByIndex(number), REQUEST_LIST_SINGLE_CITY);
                hashTable.put(getString(R.string.tag_selectcity), RegInfo.getCityIDBySubIndex(0));
            }

        } else if(requestCode == REQUEST_LIST_SINGLE_CITY){
            regCity = realValue;
            city.setText(province + "-" + regCity);
            // The ID lookup must come before clearCurrentCitys.
            hashTable.put(getString(R.string.tag_selectcity), RegInfo.getCityIDBySubIndex(number));
            RegInfo.clearCurrentCitys();
        } else if(requestCode == REQUEST_LIST_SINGLE_CATEGORY){
            categoryStr = realValue;
            // Stores the trade ID and, as a default, the first subtrade ID before the subcategory
            // list opens; picking a subcategory overwrites that default.
            hashTable.put(getString(R.string.tag_selecttrade), RegInfo.CategoryIDArray[number]);
            hashTable.put(getString(R.string.tag_selectsubtrade), RegInfo.getCategorysIDByIndex(number)[0]);
            showListFragment(RegInfo.getCategorysNameByIndex(number),REQUEST_LIST_SINGLE_SUBCATEGORY);
        } else if(requestCode == REQUEST_LIST_SINGLE_SUBCATEGORY){
            subcategoryStr = realValue;
            category.setText(categoryStr + "-" + subcategoryStr);
            // The ID lookup must come before clearCurrentCategorys.
            hashTable.put(getString(R.string.tag_selectsubtrade), RegInfo.getCategoryIDBySubIndex(number));
            RegInfo.clearCurrentCategorys();
        } else if(requestCode == REQUEST_LIST_SINGLE_SCALE){
            scale.setText(value.toString());
            hashTable.put(getString(R.string.tag_selectscale), RegInfo.PeopleNum.keyAt(RegInfo.PeopleNum.indexOfValue(realValue)));
        } else if(requestCode == REQUEST_LIST_SINGLE_MONEY){
            regMoney.setText(value.toString());
            hashTable.put(getString(R.string.tag_companyacc), RegInfo.RegMoney.keyAt(RegInfo.RegMoney.indexOfValue(realValue)));
        }
    }

    @Override
    public void onPositiveButtonClicked(int requestCode, Date date) {
        if(requestCode == REQUEST_DATE_PICKER){
            SimpleDateFormat myFmt = new SimpleDateFormat("yyyy年MM月dd日");
            regDate.setText(myFmt.format(date));

            // Stored as whole seconds since the epoch, so a date of 1,500,000,123,456 ms becomes
            // 1,500,000,123.
            long timeLong = date.getTime()/1000;
            hashTable.put(getString(R.string.tag_companyregdate), timeLong);
        }
    }

    private void recover() {
        EnterpriseInfoBase enterprise = null;
        try {
            // Saved page-two data takes priority. The extra is used when nothing is saved or
            // reading the saved data throws.
            enterprise = gzPreferences.getEnterpriseSecond();
            if(enterprise == null) enterprise = regInfo;
        } catch (Exception e) {
            if(regInfo != null) enterprise = regInfo;
        }
        try {
            // If both sources are null this call throws and the empty catch leaves the form blank;
            // any later throw likewise stops the remaining fields from being restored.
            compUrl.setText(enterprise.getWebsite());
            regAdd.setText(enterprise.getCompanyadd());
            // Zero marks an unset date, selectpro, companyacc, trade or province. Scale uses -1
            // instead, so a scale key of 0 is still restored.
            if(enterprise.getCompanyregdate()!=0){
                hashTable.put(getString(R.string.tag_companyregdate), enterprise.getCompanyregdate());
                String regDateStr = Utils.timestamp2Date(enterprise.getCompanyregdate(), new SimpleDateFormat("yyyy年MM月dd日"));
                regDate.setText(regDateStr);
            }

            if(enterprise.getSelectpro() != 0){
                hashTable.put(getString(R.string.tag_selectpro), enterprise.getSelectpro());
                comNature.setText(RegInfo.CompNature.get(enterprise.getSelectpro()));
            }
            if(enterprise.getSelectscale() != -1){
                hashTable.put(getString(R.string.tag_selectscale), enterprise.getSelectscale());
                scale.setText(RegInfo.PeopleNum.get(enterprise.getSelectscale()));
            }
            if(enterprise.getCompanyacc() != 0){
                hashTable.put(getString(R.string.tag_companyacc), enterprise.getCompanyacc());
                regMoney.setText(RegInfo.RegMoney.get(enterprise.getCompanyacc()));
            }
            // Category and city are restored only when both of their parts are present, since each
            // label is built from both IDs as "parent-child".
            if(enterprise.getSelecttrade() != 0 && enterprise.getSelectsubtrade() != 0){
                hashTable.put(getString(R.string.tag_selecttrade), enterprise.getSelecttrade());
                hashTable.put(getString(R.string.tag_selectsubtrade), enterprise.getSelectsubtrade());
                String[] categoryStr = RegInfo.getCategoryNameById(enterprise.getSelecttrade(), enterprise.getSelectsubtrade());
                category.setText(categoryStr[0] + "-" +categoryStr[1]);
            }
            if(enterprise.getProvince() !=0 &&
                    !TextUtils.isEmpty(enterprise.getSelectcity())){
                hashTable.put(getString(R.string.tag_province), enterprise.getProvince());
                hashTable.put(getString(R.string.tag_selectcity), enterprise.getSelectcity());
                String[] cityStr = RegInfo.getProvinceNameById(enterprise.getProvince(),
                                                                enterprise.getSelectcity());
                city.setText(cityStr[0] + "-" +cityStr[1]);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Stores page-two data through the same JSON round trip as page one. On failure the saved
     * page-two data is removed.
     */
    private void backup(){
        try {
            String json = objectMapper.writeValueAsString(hashTable);
            EnterpriseInfoReg second = objectMapper.readValue(json, EnterpriseInfoReg.class);
            gzPreferences.setEnterpriseSecond(second);
        } catch (Exception e) {
            tip.ShowShort("信息保存失败");
            gzPreferences.removeEnterpriseSecond();
        }
    }

    private void goBackPage() {
        // Saves before closing so the entries can be restored on the next visit to this page.
        backup();
        finish();
    }

    private void goNextPage() {
        // Saves before opening page three. This page is not finished, and the extra is passed on
        // unchanged.
        backup();

        GzReg3Activity_.intent(this)
                .regInfo(regInfo)
                .flags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .start();
    }
}

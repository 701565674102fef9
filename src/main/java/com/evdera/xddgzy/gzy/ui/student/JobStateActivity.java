/*
 * Shows and edits a student's job-state form. Option lists and the saved record are fetched
 * through GZService, answers are gathered into one Hashtable, and that table is sent as JSON on
 * submit. On start it loads the option lists, from GZPersistent or else from the server, then the
 * student's record, and recover() fills the form. Responses arrive in onEventMainThread and are
 * told apart by the exact request string that was sent. Each picker and text field writes its
 * value into the table under a key taken from string resources, and the table's size decides
 * whether the form is complete. The action menu item first switches the form into edit mode, then
 * submits.
 */
package com.evdera.xddgzy.gzy.ui.student;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.avast.android.dialogs.fragment.DatePickerDialogFragment;
import com.avast.android.dialogs.fragment.ListDialogFragment;
import com.avast.android.dialogs.iface.IDateDialogListener;
import com.avast.android.dialogs.iface.IListDialogListener;
import com.evdera.xddgzy.GZService;
import com.evdera.xddgzy.R;
import com.evdera.xddgzy.Tip;
import com.evdera.xddgzy.entity.ResultImg;
import com.evdera.xddgzy.entity.ResultTmp;
import com.evdera.xddgzy.gzy.GZPersistent;
import com.evdera.xddgzy.gzy.entity.SelectBase;
import com.evdera.xddgzy.gzy.module.RegInfo;
import com.evdera.xddgzy.gzy.ui.student.entity.JobCondition;
import com.evdera.xddgzy.gzy.ui.student.entity.JobConditionItem;
import com.evdera.xddgzy.gzy.ui.student.entity.JobStateInfo;
import com.evdera.xddgzy.gzy.ui.student.entity.StudentAccount;
import com.evdera.xddgzy.ui.ImageSelectActivity;
import com.evdera.xddgzy.utils.Common;
import com.evdera.xddgzy.utils.Utils;
import com.evdera.xddgzy.view.ImgUpView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.FocusChange;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.OptionsMenuItem;
import org.androidannotations.annotations.ViewById;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * Implements the list, date and refresh listeners itself, so every dialog result comes back to
 * onListItemSelected or onPositiveButtonClicked, told apart by request code.
 */
@OptionsMenu(R.menu.gz_menu_action1)
@EActivity(R.layout.gz_activity_student_jobstate)
public class JobStateActivity extends ImageSelectActivity implements IListDialogListener, IDateDialogListener, SwipeRefreshLayout.OnRefreshListener, ImgUpView.ImageUploadListener {
    /**
     * Last request strings sent for the option lists, the job state, the submit and the image
     * upload; onEventMainThread compares each result's request with these to know which call it
     * answers.
     */
    private String reqStr;
    private String reqRequestStr;
    private String reqSubmitStr;
    private String reqImageupload;

    /**
     * Option lists for every picker; while null, a picker tap only triggers a reload, and recover
     * cannot look up codes.
     */
    private JobCondition condition;
    /**
     * False while viewing, true once the action item has switched to editing; nothing sets it back
     * to false.
     */
    private boolean mode;

    @ViewById
    SwipeRefreshLayout swipeLayout;
    @ViewById
    ViewGroup container;

    @OptionsMenuItem MenuItem action;

    @Bean
    GZService service;
    @Bean Tip tip;
    @Bean GZPersistent persistent;

    /**
     * Request codes for the list dialogs; each number picks the branch of onListItemSelected that
     * stores the choice. The numbers follow the select view ids, except select5, select10 and
     * select14, which use the province, category and date codes.
     */
    private static final int REQUEST_LIST_SINGLE_SELECT1 = 1;
    private static final int REQUEST_LIST_SINGLE_SELECT2 = 2;
    private static final int REQUEST_LIST_SINGLE_SELECT3 = 3;
    private static final int REQUEST_LIST_SINGLE_SELECT4 = 4;
    private static final int REQUEST_LIST_SINGLE_SELECT6 = 6;
    private static final int REQUEST_LIST_SINGLE_SELECT7 = 7;
    private static final int REQUEST_LIST_SINGLE_SELECT8 = 8;
    private static final int REQUEST_LIST_SINGLE_SELECT9 = 9;
    private static final int REQUEST_LIST_SINGLE_SELECT11 = 11;
    private static final int REQUEST_LIST_SINGLE_SELECT12 = 12;
    private static final int REQUEST_LIST_SINGLE_SELECT13 = 13;
    private static final int REQUEST_LIST_SINGLE_SELECT15 = 15;
    private static final int REQUEST_LIST_SINGLE_PROVINCE = 20;
    private static final int REQUEST_LIST_SINGLE_CITY = 21;
    private static final int REQUEST_LIST_SINGLE_CATEGORY = 22;
    private static final int REQUEST_LIST_SINGLE_SUBCATEGORY = 23;
    private static final int REQUEST_DATE_PICKER = 24;

    /**
     * Display names of the chosen province and category, kept so the label can be built once the
     * second-level city or subcategory choice arrives.
     */
    private String province;
    private String regCity;
    private String categoryStr;
    private String subcategoryStr;

    @ViewById
    ImgUpView file1;

    @ViewById
    TextView select1, select2, select3, select4, select5
            , select6, select7, select8, select9, select10
            , select11, select12, select13, select14, select15;

    @ViewById
    EditText input1, input2, input3, input4, input5, input6, input7, input8, input9
            , input10, input11, input12;

    /**
     * Form answers keyed by string-resource names, holding the student id plus one entry per
     * filled field; editJobState submits it only when its size matches the expected count.
     */
    private Hashtable hashTable;
    private ObjectMapper objectMapper;
    private String filename;
    /**
     * JSON bodies for the requests; for instance FORMAT_REQUEST3 with a file named a.jpg and id 7
     * gives {"name":"a.jpg", "studentid":7}.
     */
    private static final String FORMAT_REQUEST = "{\"time\":%d}";
    private static final String FORMAT_REQUEST1 = "{\"studentid\":%d}";
    private static final String FORMAT_REQUEST2 = "{\"clientData\":%s}";
    private static final String FORMAT_REQUEST3 = "{\"name\":\"%s\", \"studentid\":%d}";

    /**
     * Name of the camera photo, set in addImage and read back when the camera result arrives to
     * locate the file in the pictures directory.
     */
    private static String ImageFileName = null;

    @OptionsItem
    void action() {
        // The first press only unlocks the form and relabels the item from edit to submit; every
        // later press submits.
        if (!mode) {
            mode = !mode;
            action.setTitle(mode ? "提交" : "编辑");
            enableEdit(container, mode);
            return;
        }
        editJobState();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Keeps the menu title in step with mode whenever the window gains or loses focus.
        action.setTitle(mode ? "提交" : "编辑");
    }

    @AfterViews
    void init() {
        setTheme(R.style.AppThemeDark);
        hashTable = new Hashtable();
        objectMapper = new ObjectMapper();
        filename=Common.md5(String.valueOf(System.currentTimeMillis()/1000l));
        StudentAccount account = persistent.getStudentInfo();
        // The student id goes in first; it is the one extra entry that editJobState adds to its
        // count of fields.
        hashTable.put(getString(R.string.jobstate_30), account.getBase_id());

        condition = persistent.getJobStateCondition();

        // mode is still false here, so every field starts disabled.
        enableEdit(container, mode);

        file1.setListener(this);
        swipeLayout.setOnRefreshListener(this);
        // Starts the first load after 300 ms, with the spinner shown as if the user had pulled to
        // refresh.
        swipeLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(true);
                onRefresh();
            }
        }, 300);

    }

    @Override
    public void onRefresh() {
        // Without option lists the job state cannot be shown, so the lists are fetched first;
        // their success event then calls getJobState.
        if (condition == null) getJobStateCondition();
        else getJobState();
    }

    @AfterTextChange({R.id.input1,R.id.input2,R.id.input3,R.id.input4,R.id.input5
            ,R.id.input6,R.id.input7,R.id.input8,R.id.input9,R.id.input10
            ,R.id.input11,R.id.input12})
    void editTextChanged(TextView editText) {
        // Each EditText's tag holds its key in the table. Clearing a field removes the key, so the
        // completeness count in editJobState drops by one; the setText calls in recover also pass
        // through here.
        String key = editText.getTag().toString();
        String value = editText.getText().toString();
        if (TextUtils.isEmpty(value)) {
            hashTable.remove(key);
        } else {
            hashTable.put(key, value);
        }
    }

    @Click
    void submitClicked() {
        try {
            // Only serializes and logs the table; sending happens in editJobState.
            String str = objectMapper.writeValueAsString(hashTable);
            Log.e("hashTable", str);
        } catch (Exception e) {
            tip.ShowShort("保存失败");
        }
    }

    @FocusChange(R.id.input8)
    void emailFocusChanged(View editText, boolean focus) {
        if (!focus) {
            Pattern regex = Pattern.compile("^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");
            EditText et = (EditText) editText;
            Matcher matcher = regex.matcher(et.getText().toString());
            boolean isMatch = matcher.matches();
            if (!isMatch) {
                et.setText("");
                tip.ShowShort("请输入正确有效邮箱地址");
            }
        }
    }

    @Click({R.id.select1,R.id.select2,R.id.select3,R.id.select4,R.id.select5
            ,R.id.select6,R.id.select7,R.id.select8,R.id.select9,R.id.select10
            ,R.id.select11,R.id.select12,R.id.select13,R.id.select15,R.id.select14})
    void optionDetailClicked(View view) {
        // Without option lists no picker can open: the cached lists are tried, the server is asked
        // if there are none, and the tap is dropped either way.
        if (condition == null) {
            condition = persistent.getJobStateCondition();

            if (condition == null) {
                getJobStateCondition();
            }
            return;
        }
        switch (view.getId()) {
            case R.id.select1:
                showListFragment(SelectBase.getArrayData(condition.getBase_BYQXDM())
                        ,REQUEST_LIST_SINGLE_SELECT1);
                break;
            case R.id.select2:
                showListFragment(SelectBase.getArrayData(condition.getBase_JYZKDM())
                        ,REQUEST_LIST_SINGLE_SELECT2);
                break;
            case R.id.select3:
                showListFragment(SelectBase.getArrayData(condition.getAccept_BDZQFLBDM())
                        ,REQUEST_LIST_SINGLE_SELECT3);
                break;
            case R.id.select4:
                showListFragment(SelectBase.getArrayData(condition.getAccept_GZZWLBDM())
                        ,REQUEST_LIST_SINGLE_SELECT4);
                break;
            // Province and category are two-step pickers; their second list opens from
            // onListItemSelected.
            case R.id.select5:
                showListFragment(RegInfo.ProvinceNameArray
                        ,REQUEST_LIST_SINGLE_PROVINCE);
                break;
            case R.id.select6:
                showListFragment(SelectBase.getArrayData(condition.getAccept_JYDWHYDM())
                        ,REQUEST_LIST_SINGLE_SELECT6);
                break;
            case R.id.select7:
                showListFragment(SelectBase.getArrayData(condition.getAccept_DWLSBMDM())
                        ,REQUEST_LIST_SINGLE_SELECT7);
                break;
            case R.id.select8:
                showListFragment(SelectBase.getArrayData(condition.getAccept_DWXZDM())
                        ,REQUEST_LIST_SINGLE_SELECT8);
                break;
            case R.id.select9:
                showListFragment(SelectBase.getArrayData(condition.getAccept_JCDWXZDM())
                        ,REQUEST_LIST_SINGLE_SELECT9);
                break;
            case R.id.select10:
                showListFragment(RegInfo.CategoryNameArray
                        , REQUEST_LIST_SINGLE_CATEGORY);
                break;
            case R.id.select11:
                showListFragment(SelectBase.getArrayData(condition.getAccept_DWJJLXDM())
                        ,REQUEST_LIST_SINGLE_SELECT11);
                break;
            case R.id.select12:
                showListFragment(SelectBase.getArrayData(condition.getAccept_GZGLLBDM())
                        ,REQUEST_LIST_SINGLE_SELECT12);
                break;
            case R.id.select15:
                showListFragment(getResources().getStringArray(R.array.com_type)
                        ,REQUEST_LIST_SINGLE_SELECT15);
                break;
            case R.id.select13:
                showListFragment(SelectBase.getArrayData(condition.getAccept_JYBZLXDM())
                        , REQUEST_LIST_SINGLE_SELECT13);
                break;
            // The date picker opens on today; the choice comes back through
            // onPositiveButtonClicked.
            case R.id.select14:
                DatePickerDialogFragment.createBuilder(this, getSupportFragmentManager())
                        .setDate(new Date())
                        .setPositiveButtonText(android.R.string.ok)
                        .setRequestCode(REQUEST_DATE_PICKER)
                        .show();
                break;
        }
    }

    private void recover(JobStateInfo info) {
        // A null record becomes an empty one, so the fields are reset to their defaults.
        if (info == null) {
            info = new JobStateInfo();
        }
        if (!TextUtils.isEmpty(info.userfile)) {
            file1.setNetSrc(info.userfile);
        }
        // Each call finds the stored code in its list and replays it as a user choice, filling
        // both the label and the table entry.
        recoverSelect(info.base_BYQXDM, condition.getBase_BYQXDM(), REQUEST_LIST_SINGLE_SELECT1);
        recoverSelect(info.base_JYZKDM, condition.getBase_JYZKDM(), REQUEST_LIST_SINGLE_SELECT2);
        recoverSelect(info.accept_BDZQFLBDM, condition.getAccept_BDZQFLBDM(), REQUEST_LIST_SINGLE_SELECT3);
        recoverSelect(info.accept_GZZWLBDM, condition.getAccept_GZZWLBDM(), REQUEST_LIST_SINGLE_SELECT4);
        recoverSelect(info.accept_JYDWHYDM, condition.getAccept_JYDWHYDM(), REQUEST_LIST_SINGLE_SELECT6);
        recoverSelect(info.accept_DWLSBMDM, condition.getAccept_DWLSBMDM(), REQUEST_LIST_SINGLE_SELECT7);
        recoverSelect(info.accept_DWXZDM, condition.getAccept_DWXZDM(), REQUEST_LIST_SINGLE_SELECT8);
        recoverSelect(info.accept_JCDWXZDM, condition.getAccept_JCDWXZDM(), REQUEST_LIST_SINGLE_SELECT9);
        recoverSelect(info.accept_DWJJLXDM, condition.getAccept_DWJJLXDM(), REQUEST_LIST_SINGLE_SELECT11);
        recoverSelect(info.accept_GZGLLBDM, condition.getAccept_GZGLLBDM(), REQUEST_LIST_SINGLE_SELECT12);
        recoverSelect(info.accept_JYBZLXDM, condition.getAccept_JYBZLXDM(), REQUEST_LIST_SINGLE_SELECT13);

        // setText fires editTextChanged, which stores each non-empty value in the table under its
        // field's tag.
        input1.setText(info.accept_JYDWZZJGDM);
        input2.setText(info.accept_comname);
        input3.setText(info.accept_jobname);
        input4.setText(info.accept_comaddress);
        input5.setText(info.accept_DWLXR);
        input6.setText(info.accept_comtelno);
        input7.setText(info.accept_DWYZBM);
        input8.setText(info.accept_DWDZXX);
        input9.setText(info.accept_xszxlxdh);
        input10.setText(info.accept_GZYSR);
        input11.setText(info.accept_JYBFJS);
        input12.setText(info.base_BZ);

        // accept_ZDDWBZ is an index into com_type, 0 when empty: "1" shows the second entry and
        // stores 1 under jobstate_26, just as choosing it from the list would.
        int isImportant = 0;
        boolean hasValue = true;
        hasValue = !TextUtils.isEmpty(info.accept_ZDDWBZ) && hasValue;
        if (hasValue) {
            isImportant = Integer.valueOf(info.accept_ZDDWBZ);
        }
        select15.setText(getResources().getStringArray(R.array.com_type)[isImportant]);
        hashTable.put(getString(R.string.jobstate_26), isImportant);

        try {
            // The timestamp string goes into the table unchanged before parsing, so it is kept
            // even if the label conversion to yyyy-MM-dd fails; such a failure is skipped
            // silently.
            if (!TextUtils.isEmpty(info.accept_KJJYZMSJ)) {
                hashTable.put(getString(R.string.jobstate_28), info.accept_KJJYZMSJ);
                String date = Utils.timestamp2Date(Long.valueOf(info.accept_KJJYZMSJ)
                        , new SimpleDateFormat("yyyy-MM-dd"));
                select14.setText(date);
            }
        } catch (Exception e) {}

        try {
            // Province and city are restored only together, as are category and subcategory; if
            // either half is empty, the pair's keys stay out of the table and the label is left
            // alone. A parse or lookup failure is logged and stops the rest of this block.
            if (!(
                    TextUtils.isEmpty(info.province)
                        || TextUtils.isEmpty(info.accept_cityid))
                    ) {
                hashTable.put(getString(R.string.jobstate_7), info.province);
                hashTable.put(getString(R.string.jobstate_8), info.accept_cityid);
                String[] detail = RegInfo.getProvinceNameById(Integer.valueOf(info.province)
                        ,info.accept_cityid);
                select5.setText(detail[0] + "-" + detail[1]);
            }

            if (!(
                    TextUtils.isEmpty(info.com_tradelist)
                    || TextUtils.isEmpty(info.accept_DWHYDM))
                    ) {
                hashTable.put(getString(R.string.jobstate_18), info.com_tradelist);
                hashTable.put(getString(R.string.jobstate_29), info.accept_DWHYDM);
                String[] detail = RegInfo.getCategoryNameById(Integer.valueOf(info.com_tradelist)
                        ,Integer.valueOf(info.accept_DWHYDM));
                select10.setText(detail[0] + "-" + detail[1]);
            }
        } catch (Exception e) {
            Log.e("","城市行业部分数据无法恢复");
        }
    }

    /**
     * Finds the index of selectid in conditionList; an unknown or missing id falls back to the
     * first item, which is then applied through onListItemSelected. An empty or null list throws
     * and is only logged.
     */
    private void recoverSelect(String selectid, ArrayList<JobConditionItem> conditionList,int requestCode) {
        try {
            int select = SelectBase.getSelectItemIndexById(conditionList, selectid);
            if (select == -1) select = 0;
            onListItemSelected(SelectBase.getArrayData(conditionList)[select], select, requestCode);
        } catch (Exception e) {
            Log.e("", "普通部分数据无法恢复");
        }
    }

    @Override
    public void onListItemSelected(CharSequence value, int number, int requestCode) {
        // For list pickers, number is the position in the shown array, which matches the position
        // in the option list, so the chosen item's DM code is stored rather than its display text.
        String realValue = value.toString();
        switch (requestCode) {
            case REQUEST_LIST_SINGLE_SELECT1:
                select1.setText(realValue);
                hashTable.put(getString(R.string.jobstate_1), condition.getBase_BYQXDM().get(number).getDM());
                break;
            case REQUEST_LIST_SINGLE_SELECT2:
                select2.setText(realValue);
                hashTable.put(getString(R.string.jobstate_2), condition.getBase_JYZKDM().get(number).getDM());
                break;
            case REQUEST_LIST_SINGLE_SELECT3:
                select3.setText(realValue);
                hashTable.put(getString(R.string.jobstate_3), condition.getAccept_BDZQFLBDM().get(number).getDM());
                break;
            case REQUEST_LIST_SINGLE_SELECT4:
                select4.setText(realValue);
                hashTable.put(getString(R.string.jobstate_4), condition.getAccept_GZZWLBDM().get(number).getDM());
                break;
            case REQUEST_LIST_SINGLE_SELECT6:
                select6.setText(realValue);
                hashTable.put(getString(R.string.jobstate_6), condition.getAccept_JYDWHYDM().get(number).getDM());
                break;
            case REQUEST_LIST_SINGLE_SELECT7:
                select7.setText(realValue);
                hashTable.put(getString(R.string.jobstate_12), condition.getAccept_DWLSBMDM().get(number).getDM());
                break;
            case REQUEST_LIST_SINGLE_SELECT8:
                select8.setText(realValue);
                hashTable.put(getString(R.string.jobstate_14), condition.getAccept_DWXZDM().get(number).getDM());
                break;
            case REQUEST_LIST_SINGLE_SELECT9:
                select9.setText(realValue);
                hashTable.put(getString(R.string.jobstate_16), condition.getAccept_JCDWXZDM().get(number).getDM());
                break;
            case REQUEST_LIST_SINGLE_SELECT11:
                select11.setText(realValue);
                hashTable.put(getString(R.string.jobstate_15), condition.getAccept_DWJJLXDM().get(number).getDM());
                break;
            case REQUEST_LIST_SINGLE_SELECT12:
                select12.setText(realValue);
                hashTable.put(getString(R.string.jobstate_21), condition.getAccept_GZGLLBDM().get(number).getDM());
                break;
            case REQUEST_LIST_SINGLE_SELECT13:
                select13.setText(realValue);
                hashTable.put(getString(R.string.jobstate_23), condition.getAccept_JYBZLXDM().get(number).getDM());
                break;
            case REQUEST_LIST_SINGLE_SELECT15:
                select15.setText(realValue);
                // For com_type the chosen position itself is stored, not a code.
                hashTable.put(getString(R.string.jobstate_26), number);
                break;
            case REQUEST_LIST_SINGLE_PROVINCE:
                // A province without cities is final, with city id "0"; otherwise the city list
                // opens and the first city's id is stored until a city is chosen.
                province = realValue;
                hashTable.put(getString(R.string.jobstate_7)
                        , RegInfo.ProvinceIDArray[number]);
                if (RegInfo.CityArray[number] == null) {
                    regCity = "";
                    select5.setText(province);
                    hashTable.put(getString(R.string.jobstate_8), "0");
                    break;
                }
                // getCityIDBySubIndex is only called between getCitysNameByIndex and
                // clearCurrentCitys, and the city branch keeps that order too.
                showListFragment(RegInfo.getCitysNameByIndex(number)
                        , REQUEST_LIST_SINGLE_CITY);
                hashTable.put(getString(R.string.jobstate_8)
                        , RegInfo.getCityIDBySubIndex(0));
                break;
            case REQUEST_LIST_SINGLE_CITY:
                regCity = realValue;
                select5.setText(province + "-" + regCity);
                hashTable.put(getString(R.string.jobstate_8)
                        , RegInfo.getCityIDBySubIndex(number));
                // Runs only after the chosen city's id has been read.
                RegInfo.clearCurrentCitys();
                break;
            case REQUEST_LIST_SINGLE_CATEGORY:
                // The subcategory key is reset to a placeholder id because the old subcategory may
                // not belong to the new category; select10 is only relabelled after the
                // subcategory choice.
                categoryStr = realValue;
                hashTable.put(getString(R.string.jobstate_18)
                        , RegInfo.CategoryIDArray[number]);
                hashTable.put(getString(R.string.jobstate_29)
                        , RegInfo.CategoryIDArray[0]);//需要重新选择
                showListFragment(RegInfo.getCategorysNameByIndex(number)
                        , REQUEST_LIST_SINGLE_SUBCATEGORY);
                break;
            case REQUEST_LIST_SINGLE_SUBCATEGORY:
                subcategoryStr = realValue;
                select10.setText(categoryStr + "-" + subcategoryStr);
                hashTable.put(getString(R.string.jobstate_29)
                        , RegInfo.getCategoryIDBySubIndex(number));
                RegInfo.clearCurrentCategorys();
                break;
        }
    }

    @Override
    public void onPositiveButtonClicked(int requestCode, Date date) {
        // Stored in seconds: a pick whose getTime() is 1500000000123 is stored as 1500000000.
        if (requestCode == REQUEST_DATE_PICKER) {
            SimpleDateFormat my = new SimpleDateFormat("yyyy-MM-dd");
            select14.setText(my.format(date));
            hashTable.put(getString(R.string.jobstate_28)
                    , date.getTime() / 1000);
        }
    }

    @Override
    public void onNegativeButtonClicked(int requestCode, Date date) {

    }

    @Override
    public void cleaned(ImgUpView imgUpView) {

    }

    @Override
    public void upload(ImgUpView imgUpView) {
        try {
            // The view's tag holds the local file path. The request carries the file name and the
            // student id, and reqImageupload is kept so the upload result can be matched. Any
            // failure here is ignored.
            String pathStr = imgUpView.getTag().toString();
            File file = new File(pathStr);
            reqImageupload = String.format(FORMAT_REQUEST3,file.getName(),persistent.getStudentInfo().getBase_id());
            service.uploadGZImage(file.getPath(), "UpdateImage.PostServerImage", reqImageupload);
        } catch (Exception e) {}
    }

    @Override
    public void addImage(ImgUpView imgUpView) {
        // A time-stamped name such as xdd_1500000000123.jpg is handed over for the camera before
        // the source dialog opens.
        ImageFileName  =  "xdd_" + String.valueOf(new Date().getTime()) + ".jpg";
        setCameraFlileName(ImageFileName);
        dialog.show(getSupportFragmentManager(), "single");
    }

    /**
     * FLAG_FROM_IMG carries a picked image URI. Its path is resolved, and the image is shown only if a
     * path is found.
     */
    @OnActivityResult(FLAG_FROM_IMG)
    void onResult(int resultCode, Intent data) {
        if (data != null) {
            Uri uri = data.getData();
            String img_file_path = Utils.getImagePathByUri(this, uri);
            if (!TextUtils.isEmpty(img_file_path)) {
                file1.setSrc(img_file_path);
            } else {
                tip.ShowShort("操作失败");
            }
        }
    }

    /**
     * FLAG_FROM_CAMERA comes from the camera. The photo is added to the gallery, then shown in the view.
     */
    @OnActivityResult(FLAG_FROM_CAMERA)
    void onResult(int resultCode) {
        if (resultCode == RESULT_OK) {
            // The path is rebuilt from the pictures directory and the name set in addImage.
            File file = new File(Utils.getPicturesDir(),ImageFileName);
            Utils.galleryAddPic(this,file);
            file1.setSrc(file.getAbsolutePath());
        }
    }

    private void getJobStateCondition() {
        // The current time in ms makes each request string distinct, so a late answer to an
        // earlier request is not taken for this one.
        reqStr = String.format(FORMAT_REQUEST, System.currentTimeMillis());
        service.jobStateCondition(reqStr);
    }

    private void getJobState() {
        // The request depends only on the student id, so repeated loads send the same string.
        reqRequestStr = String.format(FORMAT_REQUEST1,persistent.getStudentInfo().getBase_id());
        service.getStudentJobstate(reqRequestStr);
    }

    private void editJobState() {
        // The required count is 28, or 29 when the jobstate_27 key is present, plus one for the
        // student id. With 29 needed and 26 present, the tip reports 3 items still unfilled. Only
        // the count is checked, not which keys are present.
        boolean accept_ZDDWBZ = hashTable.containsKey(getString(R.string.jobstate_27));
        final int needOptionCount = (accept_ZDDWBZ ? 29 : 28) + 1;//添加一项id
        if (hashTable.size() != needOptionCount) {
            tip.ShowShort("还有"+(needOptionCount - hashTable.size())+"项未填写");
        } else {
            try {
                String data = objectMapper.writeValueAsString(hashTable);
                reqSubmitStr = String.format(FORMAT_REQUEST2, data);
                service.editStudentJobstate(reqSubmitStr);
            } catch (Exception e) { }
        }
    }

    private void showListFragment(String[] array, int requestcode) {
        // Not cancelable, so a province or category choice is always followed by a city or
        // subcategory choice.
        ListDialogFragment.createBuilder(this, getSupportFragmentManager())
                .setItems(array)
                .setRequestCode(requestcode)
                .setCancelable(false)
                .show();
    }

    public void enableEdit(View view, boolean enable) {
        // EditText is a TextView, so both end here and are enabled or disabled directly; groups
        // are walked recursively. An ImgUpView with children gets its edit mode set once per child
        // while its children are walked.
        if (view instanceof EditText || view instanceof TextView) {
            view.setEnabled(enable);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (view instanceof ImgUpView) {
                    ((ImgUpView)view).enalbeEditMode(enable);
                }
                View innerView = ((ViewGroup) view).getChildAt(i);
                enableEdit(innerView, enable);
            }
        }
    }

    private void handleUploadImg(ResultTmp event) {
        // On success the result data is a ResultImg, whose URL replaces the local preview.
        if (event.getStatus().getSucceed() == 1) {
            ResultImg resultImg = (ResultImg)event.getData();
            file1.setNetSrc(resultImg.getImg());
        } else {
            file1.showErrorTip();
            tip.ShowShort(event.getStatus().getError_desc());
        }
    }

    public void onEventMainThread(ResultTmp event) {
        // Results for other requests are ignored. A result can only match the latest request of
        // each kind, since each field keeps just the last string.
        if (event.getReq().equals(reqStr)
                ||event.getReq().equals(reqRequestStr)
                ||event.getReq().equals(reqSubmitStr)
                ||event.getReq().equals(reqImageupload)) {
            if (event.getStatus().getSucceed() == 1) {
                // The loaded option list is read back from GZPersistent and the job state is
                // fetched next, continuing the start-up chain.
                if (event.getReq().equals(reqStr)) {
                    condition = persistent.getJobStateCondition();
                    getJobState();
                } else if (event.getReq().equals(reqRequestStr)) {
                    swipeLayout.setRefreshing(false);
                    recover((JobStateInfo)event.getData());
                } else if (event.getReq().equals(reqSubmitStr)) {
                    // A successful submit closes the screen.
                    tip.ShowShort("提交成功");
                    finish();
                } else if (event.getReq().equals(reqImageupload)) {
                    handleUploadImg(event);
                }
            } else {
                // On failure the spinner stops and the error text is shown; a failed image upload
                // also marks the image view.
                if (event.getReq().equals(reqImageupload)) {
                    handleUploadImg(event);
                } else {
                    tip.ShowShort(event.getStatus().getError_desc());
                }
                swipeLayout.setRefreshing(false);
                tip.ShowShort(event.getStatus().getError_desc());
            }

        }
    }

}

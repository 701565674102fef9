/*
 * Edit screen for a plain information entry, wired by AndroidAnnotations. Once views are bound,
 * init loads the draft named by the draftId extra and runs the base setup in the order it needs:
 * data, photo list, type radios, then dialogs. Submit checks that title and content are filled. It
 * then posts them with the case key, type, photos and a fresh timestamp that the base class
 * matches against the server result. Camera and gallery results update the photo list and save the
 * draft, while the contact screen's result fills the contact fields.
 */
package com.evdera.xddgzy.ui.info;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.evdera.xddgzy.GZService;
import com.evdera.xddgzy.Personal;
import com.evdera.xddgzy.R;
import com.evdera.xddgzy.Tip;
import com.evdera.xddgzy.dbmodel.DBHelper;
import com.evdera.xddgzy.dbmodel.DraftsEntity;
import com.evdera.xddgzy.ui.picshow.bean.ImgStateInfo;
import com.evdera.xddgzy.utils.view.hlv.HorizontalVariableListView;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_edit)
public class EditNormalActivity extends EditBaseActivity{

    @ViewById
    TextView title;
    @ViewById
    TextView content;
    @ViewById
    RadioGroup infoType;
    @ViewById
    HorizontalVariableListView hlist;
    @ViewById
    Toolbar toolbar;
    @Bean
    DBHelper dbHelper;
    @Bean
    GZService service;
    @Bean
    Personal personal;
    @Bean
    Tip tip;
    @Extra
    Long draftId;
    @Extra
    ArrayList<String> currentlist;
    protected ImgStateInfo coverInfo;
    @ViewById
    TextView address;
    @ViewById
    TextView contact;
    @ViewById
    TextView contactPhone;
    @ViewById
    ViewGroup contactPanel;
    @ViewById
    Button addContact;
    private DraftsEntity draftsEntity;
    @AfterViews
    protected void init(){
        toolbar.setTitle("编辑");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.ic_action_previous_item);
        toolbar.setNavigationOnClickListener(navClicked);
        // The loaded draft is handed to the base class, which keeps and saves that same object.
        draftsEntity=dbHelper.loadDraft(draftId);
        initEditData(dbHelper,draftsEntity);
        initHVList(hlist);
        initRadioGroup(infoType);
        initEditUI();
    }

    @Click({R.id.addContact,R.id.contactPanel})
    void addContactClicked(){
        // Opens the contact screen prefilled with the current name, phone and address; its reply
        // arrives under FLAG_ADD_CONTACT.
        startActivityForResult(ContactActivity_.intent(this).name(contact.getText().toString())
                .phone(contactPhone.getText().toString()).addr(address.getText().toString()).get(), FLAG_ADD_CONTACT);
    }
    @Override
    protected String getEditTitle() {
        return title.getText().toString();
    }

    @Override
    protected String getEditContent() {
        return content.getText().toString();
    }

    @Override
    protected void submit() {
        // The cover stays up until the base class receives a Result whose req equals this
        // timestamp; a failed check only shows a toast.
        if(checkState(true)){
            showCover();
            timestamp=String.valueOf(System.currentTimeMillis());
            service.postInformation(personal.getSession(),caseno,type,title.getText().toString(),
                    content.getText().toString(),getCurrentList(),coverInfo,timestamp);
        }
    }

    /**
     * @param needTip
     * @return 检查信息填写状态
     */
    private boolean checkState(boolean needTip){
        // Title is checked before content, so with both empty only the title message appears;
        // needTip false checks without any toast.
        boolean valid=false;
        String titleStr=getEditTitle();
        String contentStr=getEditContent();
        if(TextUtils.isEmpty(titleStr)){
            if(needTip){
                Toast.makeText(context, "标题不能为空！", Toast.LENGTH_SHORT).show();
            }
        }else if(TextUtils.isEmpty(contentStr)){
            if(needTip){
                Toast.makeText(context, "内容不能为空！", Toast.LENGTH_SHORT).show();
            }
        }else{
            valid=true;
        }
        return valid;
    }

    @OnActivityResult(FLAG_WAY_CAMERA)
    void onResult(int resultCode) {
        // Both picker results save the draft right after the list changes, so the stored photo
        // list follows each change.
        if(resultCode == Activity.RESULT_OK){
            updateHVListAfterCamera();
            saveDraft();
        }
    }
    @OnActivityResult(FLAG_WAY_PHOTO)
    void onResult(int resultCode,@OnActivityResult.Extra("currentlist") final ArrayList<String> value) {
        if(resultCode == Activity.RESULT_OK){
            updateHVListAfterGallery(value);
            saveDraft();
        }
    }
    @OnActivityResult(FLAG_ADD_CONTACT)
    void onResult(int resultCode,Intent data) {
        // On success the add button gives way to the filled contact panel. On cancel only the
        // button is made visible, and the panel keeps whatever state it had.
        if(resultCode == Activity.RESULT_OK){
            addContact.setVisibility(View.GONE);
            contactPanel.setVisibility(View.VISIBLE);
            contact.setText(data.getStringExtra("name"));
            contactPhone.setText(data.getStringExtra("phone"));
            address.setText(data.getStringExtra("addr"));
        }else{
            addContact.setVisibility(View.VISIBLE);
        }
    }
}

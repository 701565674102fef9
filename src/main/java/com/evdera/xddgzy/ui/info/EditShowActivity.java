/*
 * Edits a photo post that is kept as a draft in the local database. init loads the draft by
 * draftId and hands it with the views to the inherited setup calls. submit needs a title and at
 * least one picture, then sends the post through the service with a fresh timestamp. Pictures from
 * the camera or the gallery picker update the strip and are saved to the draft at once.
 */
package com.evdera.xddgzy.ui.info;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evdera.xddgzy.GZService;
import com.evdera.xddgzy.Personal;
import com.evdera.xddgzy.R;
import com.evdera.xddgzy.Tip;
import com.evdera.xddgzy.dbmodel.DBHelper;
import com.evdera.xddgzy.ui.picshow.bean.ImgStateInfo;
import com.evdera.xddgzy.utils.view.hlv.HorizontalVariableListView;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

/**
 * Editor of a photo post: title, text and at least one picture, kept as a draft until posted.
 */
@EActivity(R.layout.activity_edit)
public class EditShowActivity extends EditBaseActivity {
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
    /**
     * Id of the draft row to edit; passed to dbHelper.loadDraft.
     */
    @Extra
    Long draftId;

    @AfterViews
    void init() {
        toolbar.setTitle("编辑");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.ic_action_previous_item);
        toolbar.setNavigationOnClickListener(navClicked);
        // The loaded draft is handed over before the picture strip, radio group and fields are set
        // up.
        initEditData(dbHelper, dbHelper.loadDraft(draftId));
        initHVList(hlist);
        initRadioGroup(infoType);
        initEditUI();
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
        ArrayList<ImgStateInfo> imgs = getCurrentList();
        // The checks run in order: an empty title is reported before a missing picture, and only
        // when both pass is the cover shown and the post sent.
        if (TextUtils.isEmpty(getEditTitle())) {
            tip.ShowShort("标题不能为空！");
        } else if (imgs == null || imgs.isEmpty()) {
            tip.ShowShort("请至少上传一张图片！");
        } else {
            showCover();
            // Milliseconds since the epoch as text, kept in the inherited field and passed with
            // the post; each submit makes a new one.
            timestamp = String.valueOf(System.currentTimeMillis());
            // Session, caseno and type come from Personal and the inherited draft state, not from
            // this screen's fields.
            service.postInformation(personal.getSession(), caseno, type, getEditTitle(), getEditContent(),
                    imgs, null, timestamp);
        }
    }

    @OnActivityResult(FLAG_WAY_CAMERA)
    void onResult(int resultCode) {
        // Only a RESULT_OK capture changes the strip; the draft is saved right after so it holds
        // the new picture.
        if (resultCode == Activity.RESULT_OK) {
            updateHVListAfterCamera();
            saveDraft();
        }
    }

    @OnActivityResult(FLAG_WAY_PHOTO)
    void onResult(int resultCode, @OnActivityResult.Extra("currentlist") ArrayList<String> value) {
        if (resultCode == Activity.RESULT_OK) {
            updateHVListAfterGallery(value);
            saveDraft();
        }
    }
}

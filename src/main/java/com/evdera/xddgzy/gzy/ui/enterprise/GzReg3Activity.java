/*
 * Third enterprise registration step, also used to edit an existing enterprise when regInfo is
 * supplied. Text edits and successful image uploads fill hashTable, keyed by each view's tag
 * string. Going back turns that table into an EnterpriseInfoReg and saves it as the third stored
 * step. Submitting combines the table with the stored first and second steps and sends a
 * registration or update request. Picked image paths are kept in gzPreferences until an upload
 * succeeds, and the request response clears all three stored steps.
 */
package com.evdera.xddgzy.gzy.ui.enterprise;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evdera.xddgzy.GZService;
import com.evdera.xddgzy.R;
import com.evdera.xddgzy.Tip;
import com.evdera.xddgzy.entity.ResultImg;
import com.evdera.xddgzy.entity.ResultTmp;
import com.evdera.xddgzy.gzy.ui.enterprise.entity.EnterpriseInfo;
import com.evdera.xddgzy.gzy.ui.enterprise.entity.EnterpriseInfoBase;
import com.evdera.xddgzy.gzy.ui.enterprise.entity.EnterpriseInfoReg;
import com.evdera.xddgzy.ui.ImageSelectActivity;
import com.evdera.xddgzy.utils.Common;
import com.evdera.xddgzy.utils.Utils;
import com.evdera.xddgzy.view.ImgUpView;

import java.io.File;
import java.util.Date;
import java.util.Hashtable;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.gz_activity_reg3)
public class GzReg3Activity extends ImageSelectActivity implements ImgUpView.ImageUploadListener {
    final String TAG = getClass().getSimpleName();

    /**
     * When non-null the screen edits an existing record: recover reads from it, submit sends an
     * update with its id, and the success tip changes.
     */
    @Extra
    EnterpriseInfo regInfo;

    @Bean
    GZService service;
    @Bean
    Tip tip;

    /**
     * Upload key fixed once in init: file1 uploads under it and file2 under "_" plus it, which is
     * how handleUploadImg tells the two results apart.
     */
    private String filename;

    @ViewById
    EditText intro, filed, productsinfo;
    @ViewById
    ImgUpView file1, file2;

    /**
     * Keys are view tags, either the EditText tags or the tag_userfile and tag_userfile2 strings,
     * and values are text or uploaded image URLs. The table is serialized to JSON and read back,
     * so its keys become the EnterpriseInfoReg field names.
     */
    private Hashtable hashTable;

    @Bean EntpPersistent gzPreferences;

    /**
     * Set in addImage before the picker dialog opens, and read by the camera result to locate the
     * captured file.
     */
    private static String ImageFileName = null;

    /**
     * The image view whose add action fired last; both activity results write into it.
     */
    private ImgUpView clickedOne;

    @AfterViews
    void init() {
        filename = Common.md5(System.currentTimeMillis() / 1000 + "");
        hashTable = new Hashtable();
        file1.setListener(this);
        file2.setListener(this);
        enableFinish(false);
        // Must run after hashTable exists, because restoring fills it.
        recover();
    }

    /**
     * Restores from the regInfo extra if present, otherwise from the saved third step. setText
     * fires editTextChanged, so the text fields re-enter hashTable. An image already on the
     * network goes straight into the table. A local path only refills the view and still needs an
     * upload before submit accepts it. Any exception is only logged.
     */
    private void recover() {
        try {
            EnterpriseInfoBase reg;
            if (regInfo == null) {
                reg = gzPreferences.getEnterpriseThird();
            } else {
                reg = regInfo;
            }
            if (reg != null) {
                intro.setText(reg.getComintroduce());
                filed.setText(reg.getCompanyfiled());
                productsinfo.setText(reg.getProductsinfo());

                if (!TextUtils.isEmpty(reg.getUserfile())) {
                    file1.setNetSrc(reg.getUserfile());
                    hashTable.put(getString(R.string.tag_userfile), reg.getUserfile());
                } else if (!TextUtils.isEmpty(gzPreferences.getFile1Path())) {
                    file1.setSrc(gzPreferences.getFile1Path());
                }

                if (!TextUtils.isEmpty(reg.getUserfile2())) {
                    file2.setNetSrc(reg.getUserfile2());
                    hashTable.put(getString(R.string.tag_userfile2), reg.getUserfile2());
                } else if (!TextUtils.isEmpty(gzPreferences.getFile2Path())) {
                    file2.setSrc(gzPreferences.getFile2Path());
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "没有备份");
        }
    }

    /**
     * Saves whatever is filled in, even partial content, then finishes even if saving failed.
     */
    private void goBackPage() {
        try {
            String temp = objectMapper.writeValueAsString(hashTable);
            EnterpriseInfoReg regInfo = objectMapper.readValue(temp, EnterpriseInfoReg.class);
            gzPreferences.setEnterpriseThird(regInfo);
        } catch (Exception e) {
            tip.ShowShort("信息保存失败");
        }
        finish();
    }

    private void submit() {
        try {
            String temp = objectMapper.writeValueAsString(hashTable);
            EnterpriseInfoReg regInfo = objectMapper.readValue(temp, EnterpriseInfoReg.class);
            // productsinfo is optional; the intro, the field and both uploaded images are
            // required.
            if (TextUtils.isEmpty(regInfo.getComintroduce()) || TextUtils.isEmpty(regInfo.getCompanyfiled())
                    || TextUtils.isEmpty(regInfo.getUserfile()) || TextUtils.isEmpty(regInfo.getUserfile2())) {
                tip.ShowShort("请认真填写必要信息");
                return;
            }

            EnterpriseInfoReg info1 = gzPreferences.getEnterpriseFirst();
            EnterpriseInfoReg info2 = gzPreferences.getEnterpriseSecond();

            regInfo.fuse(info1);
            regInfo.fuse(info2);

            // The first and second stored steps must both exist; otherwise nothing is sent.
            if (info1 != null && info2 != null && regInfo != null) {
                // this.regInfo is the extra, not the local variable. Editing sends an
                // EnterpriseInfoBase copy with the existing id. A new registration md5-hashes the
                // password and sends id 0.
                if (this.regInfo != null) {
                    EnterpriseInfoBase updateinfo = new EnterpriseInfoBase();
                    updateinfo.fuse(regInfo);
                    reqStr = String.format(FORMAT_REQUEST_REG, objectMapper.writeValueAsString(updateinfo), this
                            .regInfo.getId());
                } else {
                    String pswOriginal = regInfo.getPassword();
                    regInfo.setPassword(Common.md5(pswOriginal));
                    reqStr = String.format(FORMAT_REQUEST_REG, objectMapper.writeValueAsString(regInfo), 0);
                }
                // reqStr is kept so onEventMainThread can recognise this request's response.
                service.regEnterprise(reqStr);
            } else {
                tip.ShowShort("注册信息不全，请检查");
            }

        } catch (Exception e) {
            tip.ShowShort("注册信息不全，请检查");
        }
    }

    /**
     * Each field's tag is its key. Clearing a field removes the key so submit sees it as missing.
     */
    @AfterTextChange({R.id.intro, R.id.filed, R.id.productsinfo})
    void editTextChanged(TextView editText) {
        String tag = editText.getTag().toString();
        String content = editText.getText().toString();
        if (TextUtils.isEmpty(content)) {
            hashTable.remove(tag);
        } else {
            hashTable.put(tag, content);
        }
    }

    @Click({R.id.submit, R.id.prev})
    void optionClicked(View v) {
        switch (v.getId()) {
            case R.id.submit:
                submit();
                break;
            case R.id.prev:
                goBackPage();
                break;
        }
    }

    /**
     * A gallery pick only shows the image and remembers its path for restoring. hashTable changes
     * only after the upload result arrives.
     */
    @OnActivityResult(FLAG_FROM_IMG)
    void onResult(int resultCode, Intent data) {
        if (data != null) {
            Uri selectedImage = data.getData();
            String imagePath = Utils.getImagePathByUri(this, selectedImage);
            if (!TextUtils.isEmpty(imagePath)) {
                clickedOne.setSrc(imagePath);
                if (clickedOne == file1) {
                    gzPreferences.setFile1Path(imagePath);
                } else {
                    gzPreferences.setFile2Path(imagePath);
                }
            } else {
                tip.ShowShort("操作失败");
            }
        }
    }

    @OnActivityResult(FLAG_FROM_CAMERA)
    void onResult(int resultCode) {
        if (resultCode == RESULT_OK) {
            //这里就是获取的原始照片
            File file = new File(Utils.getPicturesDir(), ImageFileName);
            Utils.galleryAddPic(this, file);
            Log.e(TAG, file.getAbsolutePath());
            // The path is the pictures directory plus ImageFileName, for example
            // xdd_1700000000000.jpg as set in addImage.
            clickedOne.setSrc(file.getAbsolutePath());
            if (clickedOne == file1) {
                gzPreferences.setFile1Path(file.getAbsolutePath());
            } else {
                gzPreferences.setFile2Path(file.getAbsolutePath());
            }
        }
    }

    @Override
    public void cleaned(ImgUpView v) {
        if (v == file1) {
            hashTable.remove(getString(R.string.tag_userfile));
            gzPreferences.removeFile1Path();
        } else {
            hashTable.remove(getString(R.string.tag_userfile2));
            gzPreferences.removeFile2Path();
        }
    }

    @Override
    public void upload(ImgUpView v) {
        Log.e(TAG, "" + v.getId());
        // The view's tag and the key chosen here come back in the ResultTmp handled by
        // handleUploadImg.
        service.uploadGZImage(v.getTag().toString(),
                "UpdateImage.PostEnterpriseImage", v == file1 ? filename : "_" + filename);
    }

    @Override
    public void addImage(ImgUpView v) {
        this.clickedOne = v;
        ImageFileName = "xdd_" + new Date().getTime() + ".jpg";
        setCameraFlileName(ImageFileName);
        dialog.show(getSupportFragmentManager(), "single");//打开dialog对话框
    }

    private static final String FORMAT_REQUEST_REG = "{\"clientData\":%s,\"id\":%d}";
    private String reqStr;

    /**
     * Only an event whose req equals reqStr is the registration response. Every other ResultTmp is
     * treated as an upload result, including any that arrive before submit has set reqStr.
     */
    public void onEventMainThread(ResultTmp event) {
        if (event.getReq().equals(reqStr)) {
            hideCover();
            // On success the three stored steps are cleared so later visits start empty.
            if (event.getStatus().getSucceed() == 1) { //注册成功
                gzPreferences.removeEnterpriseFirst();
                gzPreferences.removeEnterpriseSecond();
                gzPreferences.removeEnterpriseThird();
                tip.ShowShort(regInfo == null ? "注册成功" : "修改成功");
            } else {
                tip.ShowShort(event.getStatus().getError_desc());
            }
        } else {
            handleUploadImg(event);
        }
    }

    /**
     * A req equal to filename means file1; any other req means file2. On success the URL enters
     * hashTable and the local path is dropped from preferences, because restore now uses the URL.
     * On failure the table is unchanged.
     */
    private void handleUploadImg(ResultTmp event) {
        Log.e(TAG, event.getReq());
        Log.e(TAG, "" + file1.getTag());
        ImgUpView current;
        if (event.getReq().equals(filename)) {
            current = file1;
        } else {
            current = file2;
        }
        if (event.getStatus().getSucceed() == 1) {
            ResultImg resultImg = (ResultImg) event.getData();
            current.setNetSrc(resultImg.getImg());
            current.showOkTip();

            if (current == file1) {
                hashTable.put(getString(R.string.tag_userfile), resultImg.getImg());
                gzPreferences.removeFile1Path();

            } else {
                hashTable.put(getString(R.string.tag_userfile2), resultImg.getImg());
                gzPreferences.removeFile2Path();
            }
        } else {
            current.showErrorTip();
        }
    }


}

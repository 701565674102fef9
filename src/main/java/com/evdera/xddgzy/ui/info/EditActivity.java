/*
 * Edits one stored draft post. The draft row named by the draftId extra gives the title, content,
 * sub type, case key and two JSON lists: the sub columns and the photos. The photos fill a
 * horizontal strip that ends in an "add" tile. Camera shots, gallery picks and taps that remove an
 * image change the strip, and most of these changes call saveDraft to write the fields and the
 * photo JSON back. Submitting posts through the service under a timestamp key; the matching Result
 * event hides the cover and, on success, deletes the draft and closes. Leaving asks through a
 * confirm dialog whether to keep the draft.
 */
package com.evdera.xddgzy.ui.info;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evdera.xddgzy.GZService;
import com.evdera.xddgzy.Personal;
import com.evdera.xddgzy.R;
import com.evdera.xddgzy.Tip;
import com.evdera.xddgzy.dbmodel.DBHelper;
import com.evdera.xddgzy.dbmodel.DraftsEntity;
import com.evdera.xddgzy.entity.Result;
import com.evdera.xddgzy.entity.ResultImgUpload;
import com.evdera.xddgzy.ui.BaseActivity;
import com.evdera.xddgzy.ui.FrmConfirm;
import com.evdera.xddgzy.ui.PickWayFragment;
import com.evdera.xddgzy.ui.info.adapter.HListAdapter;
import com.evdera.xddgzy.ui.info.entity.ColumnItem;
import com.evdera.xddgzy.ui.picshow.PhotoFolderActivity_;
import com.evdera.xddgzy.ui.picshow.bean.ImgStateInfo;
import com.evdera.xddgzy.utils.RotateImgAware;
import com.evdera.xddgzy.utils.Utils;
import com.evdera.xddgzy.utils.crop.CropHandler;
import com.evdera.xddgzy.utils.crop.CropHelper;
import com.evdera.xddgzy.utils.crop.CropParams;
import com.evdera.xddgzy.utils.view.hlv.HorizontalVariableListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;
import org.codehaus.jackson.type.JavaType;

@EActivity(R.layout.activity_edit)
public class EditActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,
        PickWayFragment.OnPickWayListener, FrmConfirm.onConfirmDlgResult,
        HorizontalVariableListView.OnItemClickedListener,
        ThumbFragment.OnPickThumbListener {

    final String TAG = getClass().getName();
    /**
     * Image path of the "add" tile, loaded by the image loader. Every shown insert keeps this tile
     * as the last adapter item.
     */
    private static final String PATH_ADD_IMG = "drawable://" + R.mipmap.add_img;
    private static final int FLAG_WAY_CAMERA = 101;
    private static final int FLAG_WAY_PHOTO = 102;
    private static final int FLAG_ADD_CONTACT = 103;
    private static final int FLAG_ADD_CROP = 127;

    @Bean
    DBHelper dbHelper;
    @Bean
    Tip tip;
    @Bean
    GZService service;
    @Bean
    Personal personal;

    private PickWayFragment dialog;
    private HListAdapter mAdapter;
    /**
     * Backing list for the strip: the draft's photos followed by addImgInfo.
     */
    private ArrayList<ImgStateInfo> data;
    /**
     * Crop output is set to 160x160 in init; its uri is the one cleared in onPickThumb and decoded
     * by cropHandler.
     */
    private CropParams mCropParams = new CropParams();
    private DraftsEntity draftsEntity;
    private ImageView imgCurrent;
    private TextView uploadTip;
    /**
     * Request key of the latest submit; onEventMainThread(Result) only reacts to a result whose
     * req equals it.
     */
    private String timestamp;
    private FrmConfirm confirmFrm;
    /**
     * Camera file name, held between starting the capture and its result, because onResult
     * rebuilds the File from it.
     */
    private String ImageFileName;

    private List<ColumnItem> subColum;
    private List<ImgStateInfo> photos;
    /**
     * Case key from the draft; the value "photo" makes submit require at least one image.
     */
    private String caseno;
    /**
     * Selected sub type; radio button ids equal ColumnItem types, so a checked id is stored here
     * as is.
     */
    private int type;
    /**
     * A single tile instance, so the gallery result can append the same object again after
     * rebuilding the list.
     */
    private ImgStateInfo addImgInfo;
    @ViewById
    Toolbar toolbar;
    @ViewById
    HorizontalVariableListView hlist;
    @ViewById
    RadioGroup infoType;
    @ViewById
    TextView title, content, contact, contactPhone, address;
    @ViewById
    ImageView cover;
    @ViewById
    ViewGroup contactPanel;
    @ViewById
    Button addContact;

    @Extra
    ArrayList<String> currentlist;
    /**
     * initData uses the loaded draft without a null check, so this id must match a stored draft.
     */
    @Extra
    Long draftId;

    @AfterViews
    void init() {
        toolbar.setTitle("编辑");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.ic_action_previous_item);
        toolbar.setNavigationOnClickListener(navClicked);

        // The pick dialog calls back into onPickWay with the chosen source.
        dialog = new PickWayFragment();
        dialog.setListener(this);

        // Must run before the title, content and adapter lines below, which read draftsEntity and
        // mAdapter.
        initData();

        mCropParams.outputX = 160;
        mCropParams.outputY = 160;

        confirmFrm = new FrmConfirm();
        confirmFrm.setConfirmResultListener(this);

        // Overlay shown while submitting; imgCurrent and uploadTip are updated by ResultImgUpload
        // events.
        View cover = LayoutInflater.from(this).inflate(R.layout.cover_edit, null);
        imgCurrent = (ImageView) cover.findViewById(R.id.imgCurrent);
        uploadTip = (TextView) cover.findViewById(R.id.tip);
        setCover(cover);

        title.setText(draftsEntity.getTitle());
        content.setText(draftsEntity.getDescription());

        hlist.setAdapter(mAdapter);
        hlist.setSelectionMode(HorizontalVariableListView.SelectionMode.Multiple);
        hlist.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        hlist.setGravity(Gravity.CENTER);
        hlist.setOnItemClickedListener(this);
        // Multiple selection mode; item taps are handled by onItemClick.
        hlist.setSelectedPosition(0, false);

        // Radio buttons are built only when the column list is non-null and does not have exactly
        // one entry. For example, types 0, 1 and 2 give two buttons with ids 1 and 2; type 0 never
        // gets a button.
        if (subColum != null && subColum.size() != 1) {
            for (ColumnItem columnItem : subColum) {
                if (columnItem.getType() != 0) {
                    RadioButton rb = (RadioButton) LayoutInflater.from(context).inflate(
                            R.layout.view_info_type, null);
                    // Using the type as the view id lets onCheckedChanged copy checkedId straight
                    // into type.
                    rb.setId(columnItem.getType());
                    rb.setText(columnItem.getSubTitle());
                    infoType.addView(rb);
                    if (columnItem.getType() == 1) {
                        rb.setChecked(true);
                    }
                }
            }
        } else {
            infoType.setVisibility(View.GONE);
        }
        // The listener is attached only after the buttons exist, so checking type 1 by default
        // does not overwrite the draft's type. The next line then selects the stored type.
        infoType.setOnCheckedChangeListener(this);
        infoType.check(type);
    }

    private void initData() {
        // Case key and type come straight from the draft; the two JSON strings are parsed below.
        draftsEntity = dbHelper.loadDraft(draftId);
        caseno = draftsEntity.getCasekey();
        type = draftsEntity.getType();
        String subColumStr = draftsEntity.getColumn();
        String photoStr = draftsEntity.getPhoto();

        // Parametric types make Jackson build ArrayList<ColumnItem> and ArrayList<ImgStateInfo>
        // rather than lists of maps.
        JavaType columnType = objectMapper.getTypeFactory().constructParametricType(
                ArrayList.class, ColumnItem.class);
        JavaType photoType = objectMapper.getTypeFactory().constructParametricType(
                ArrayList.class, ImgStateInfo.class);
        // If parsing throws, a list not yet assigned stays null, and the code below treats that as
        // no photos or no sub columns.
        try {
            subColum = objectMapper.readValue(subColumStr, columnType);
            photos = objectMapper.readValue(photoStr, photoType);
        } catch (Exception e) {}

        data = new ArrayList<ImgStateInfo>();
        addImgInfo = new ImgStateInfo(PATH_ADD_IMG, null, null, null);
        // Two stored photos give a list of three: both photos, then the add tile. With no photos
        // the list holds only the tile.
        if (photos != null && photos.size() != 0) {
            data = new ArrayList<ImgStateInfo>();
            data.addAll(photos);
        }
        data.add(addImgInfo);
        mAdapter = new HListAdapter(this, R.layout.item_hlv_view, R.layout.item_hlv_divider, data);
    }

    @Click({
            R.id.addContact, R.id.contactPanel
    })
    void addContactClicked() {
        // Prefills the contact form with the current name, phone and address; the reply arrives in
        // onResult with FLAG_ADD_CONTACT.
        startActivityForResult(ContactActivity_.intent(this).
                name(contact.getText().toString()).phone(contactPhone.getText().toString()).addr(
                        address.getText().toString()).get(), FLAG_ADD_CONTACT);
    }

    @Click
    void coverClicked() {
        showThumbPick();
    }

    private void updateCover() {}

    /**
     * A null list from getCurrentList means only the add tile is present. The thumb fragment goes
     * on the back stack so that onPickThumb can pop it.
     */
    private void showThumbPick() {
        ArrayList<ImgStateInfo> data = getCurrentList();
        if (data != null) {
            ThumbFragment thumb = ThumbFragment_.builder().currentlist(data).build();
            thumb.setOnPickThumbListener(this);
            frmMgr.beginTransaction().replace(R.id.frmRoot, thumb).addToBackStack("show")
                    .commitAllowingStateLoss();
        } else {
            tip.ShowShort("图集还没有图片，请先填充图集");
        }
    }

    @Override
    public void onPickFromOther(int way) {
        // Way 0 maps to the camera; any other value maps to the gallery.
        onPickWay(way == 0 ? PickWayFragment.PhotoWay.CAMERA : PickWayFragment.PhotoWay.GALLERY, "single");
    }

    /** Returns the picked images without the trailing "add" item, or null if there are none. */
    private ArrayList<ImgStateInfo> getCurrentList() {
        ArrayList<ImgStateInfo> imgslist = null;
        if (mAdapter != null) {
            ArrayList<ImgStateInfo> currentlist = mAdapter.getListData();
            List<ImgStateInfo> list;
            // A size of 1 means the list holds only the add tile.
            if (currentlist.size() == 1) {
                list = null;
            } else {
                // subList is a view over the adapter's list; copying it into a new ArrayList keeps
                // the result separate from later changes to the adapter.
                list = currentlist.subList(0, currentlist.size() - 1);
            }
            if (list != null) {
                final List<ImgStateInfo> imgslist2 = list;
                imgslist = new ArrayList<ImgStateInfo>() {
                    {
                        addAll(imgslist2);
                    }
                };
            }
        }
        return imgslist;
    }

    private void submit(String title, String content, List<ImgStateInfo> imglist) {
        // Only the "photo" case key demands at least one image; imglist is null when none was picked.
        if ("photo".equals(caseno) && (imglist == null || imglist.size() == 0)) {
            tip.ShowShort("请至少上传一张图片！");
            return;
        }
        // The cover stays visible until the Result with this request's key arrives.
        showCover();
        // The millisecond time serves as the request key that onEventMainThread(Result) compares
        // with event.getReq().
        timestamp = String.valueOf(System.currentTimeMillis());
        service.postInformation(personal.getSession(), caseno, type, title, content, imglist, null,
                timestamp);
    }

    /**
     * Returns true only after something has been written. An empty title, empty content and no
     * images write nothing and return false.
     */
    private boolean saveDraft() {
        boolean needSave = false;
        String titleStr = title.getText().toString();
        String contentStr = content.getText().toString();
        List<ImgStateInfo> imgslist = getCurrentList();
        if (TextUtils.isEmpty(titleStr) && TextUtils.isEmpty(contentStr) && imgslist == null) {
            needSave = false;
        } else {
            // Empty fields do not overwrite the title or description already stored in the draft.
            if (!TextUtils.isEmpty(titleStr)) {
                draftsEntity.setTitle(titleStr);
            }
            if (!TextUtils.isEmpty(contentStr)) {
                draftsEntity.setDescription(contentStr);
            }
            draftsEntity.setType(type);
            draftsEntity.setDate(System.currentTimeMillis());
            try {
                String photoStr = objectMapper.writeValueAsString(imgslist);
                // An empty serialization is stored as "[]".
                draftsEntity.setPhoto(TextUtils.isEmpty(photoStr) ? "[]" : photoStr);
                dbHelper.saveDraft(draftsEntity);
                // Set only after both serialization and the save call complete without an
                // IOException.
                needSave = true;
            } catch (IOException e) {}
        }

        return needSave;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit_submit, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        int id = item.getItemId();
        // Submitting needs a non-empty title and content; otherwise a tip is shown and the item
        // still counts as handled.
        if (id == R.id.action_submit) {
            String titleStr = title.getText().toString();
            String contentStr = content.getText().toString();
            if (TextUtils.isEmpty(titleStr)) {
                tip.ShowShort("标题不能为空");
            } else if (TextUtils.isEmpty(contentStr)) {
                tip.ShowShort("内容不能为空");
            } else {
                submit(titleStr, contentStr, getCurrentList());
            }
            handled = true;
        } else if (id == R.id.action_draft) {
            // If the draft was written, the user confirms through dialog tag "2". If nothing was
            // written, the empty draft is deleted and the drafts list opens when other drafts
            // remain.
            if (saveDraft()) {
                confirmFrm.setPositiveText("保存");
                confirmFrm.setTitle("保存草稿");
                confirmFrm.isHtml(false);
                confirmFrm.setMsg("是否将当前信息保存至草稿箱？");
                confirmFrm.show(frmMgr, "2");
                handled = true;
            } else {
                dbHelper.deleteDraft(draftsEntity);
                if (!dbHelper.isDraftEmpty()) {
                    startActivity(DraftsActivity_.intent(this).get());
                    finish();
                    handled = true;
                } else {
                    tip.ShowShort("草稿箱为空！");
                }
            }
        }

        // Items not handled here go to the superclass.
        return handled ? handled : super.onOptionsItemSelected(item);
    }

    /**
     * Ignored while inactive or when the result belongs to another request.
     */
    public void onEventMainThread(Result event) {
        if (isActive) {
            if (event.getReq().equals(timestamp)) {
                hideCover();
                // A succeed value of 1 removes the draft because it is now posted; any other value
                // shows the server's error text and keeps the editor open.
                if (event.getStatus().getSucceed() == 1) {
                    dbHelper.deleteDraft(draftsEntity);
                    finish();
                } else {
                    tip.ShowShort(event.getStatus().getError_desc());
                }
            }
        }
    }

    public void onEventMainThread(ResultImgUpload event) {
        if (isActive) {
            switch (event.getState()) {
                case START:
                    if (new File(event.getImg()).exists()) {
                        ImageLoader.getInstance().displayImage("file://" + event.getImg(),
                                new RotateImgAware(imgCurrent, event.getImg()), defaultOptions);
                        imgCurrent.setVisibility(View.VISIBLE);
                    } else {
                        ImageLoader.getInstance().displayImage(event.getImg(), imgCurrent,
                                defaultOptions);
                        imgCurrent.setVisibility(View.INVISIBLE);
                    }
                    uploadTip.setTextColor(Color.BLUE);
                    uploadTip.setText("正在上传图片...");
                    break;
                case SUCCE:
                    uploadTip.setTextColor(Color.GREEN);
                    uploadTip.setText("一张图片上传成功！");
                    // Each successful upload writes the draft again so the stored photo JSON stays
                    // current.
                    saveDraft();
                    break;
                case FAILED:
                    uploadTip.setTextColor(Color.RED);
                    uploadTip.setText("一张图片上传失败！");
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Any key press runs saveDraft. When something was written, the key is consumed and dialog
        // tag "1" asks whether to keep the draft.
        if (saveDraft()) {
            confirmFrm.setPositiveText("保存");
            confirmFrm.setTitle("保存草稿");
            confirmFrm.isHtml(false);
            confirmFrm.setMsg("是否将当前信息保存至草稿箱？");
            confirmFrm.show(frmMgr, "1");
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public void onPickThumb(String path) {
        // Closes the thumb fragment first. An empty path does nothing more; any other path is
        // wrapped as a file Uri and sent through onResult(Intent) to the crop handler.
        frmMgr.popBackStack();
        if (!TextUtils.isEmpty(path)) {
            CropHelper.clearCachedCropFile(mCropParams.uri);
            Intent dataIntent = new Intent();
            dataIntent.setData(Uri.fromFile(new File(path)));
            onResult(dataIntent);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        type = checkedId;
    }

    @Override
    public boolean onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The last position is the add tile. A count of 10 means 9 images plus the tile, so no
        // more are allowed.
        if (position == parent.getAdapter().getCount() - 1) {
            if (parent.getAdapter().getCount() == 10) {
                tip.ShowShort("最多可上传9张图片");
            } else {
                dialog.show(getSupportFragmentManager(), "pick");
            }
        } else {
            // Tapping any image other than the tile removes it from the strip.
            mAdapter.remove(position);
        }
        return true;
    }

    @Override
    public void onConfirmResult(String tag, boolean isConfirm) {
        // The draft is already saved, so confirming just closes; cancelling deletes the draft
        // before closing.
        if (isConfirm) {
            finish();
        } else {
            dbHelper.deleteDraft(draftsEntity);
            finish();
        }
        // Tag "2" comes from the draft menu item, which also opens the drafts list.
        if ("2".equals(tag)) {
            startActivity(DraftsActivity_.intent(this).get());
        }
    }

    @Override
    public void onPickWay(PickWayFragment.PhotoWay way, String tag) {
        switch (way) {
            case CAMERA:
                // The camera starts only when external storage is mounted and the pictures
                // directory exists. The file is named GY_<millis>.jpg.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    if (Utils.getPicturesDir() != null) {
                        try {
                            ImageFileName = "GY_" + new Date().getTime() + ".jpg";
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            File f = new File(Utils.getPicturesDir(), ImageFileName);
                            intent.putExtra("orientation", 0);
                            // EXTRA_OUTPUT makes the camera write the full image to this file,
                            // which onResult then looks for.
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
                            startActivityForResult(intent, FLAG_WAY_CAMERA);
                        } catch (ActivityNotFoundException e) {}
                    }
                }
                break;
            case GALLERYS:
                // Passes the absolute paths of the current images so the picker can start with
                // them selected.
                ArrayList<ImgStateInfo> currentlist = getCurrentList();
                ArrayList<String> curentPathList = new ArrayList<String>();
                if (currentlist != null) {
                    for (ImgStateInfo info : currentlist) {
                        curentPathList.add(info.getAbsPath());
                    }
                }
                startActivityForResult(PhotoFolderActivity_.intent(context).currentlist(
                        curentPathList).get(), FLAG_WAY_PHOTO);
                break;
            default:
                break;
        }
    }

    @OnActivityResult(FLAG_WAY_CAMERA)
    void onResult(int resultCode) {
        if (resultCode == RESULT_OK) {
            // The file is added to the gallery and inserted just before the add tile. With two
            // images and the tile, the count is 3, so it goes in at index 2.
            File f = new File(Utils.getPicturesDir(), ImageFileName);
            if (f.exists()) {
                Utils.addImageToGallery(this, f.getAbsolutePath());
                Utils.noticePhotoAlbum(this, f.getAbsolutePath());
                mAdapter.insert(new ImgStateInfo(f.getAbsolutePath(), null, null, null), mAdapter
                        .getCount() - 1);
                mAdapter.notifyDataSetChanged();
                saveDraft();
            }
        }
    }

    @OnActivityResult(FLAG_ADD_CROP)
    void onResult(Intent data) {
        CropHelper.handleResult(cropHandler, FLAG_ADD_CROP, RESULT_OK, data);
    }

    @OnActivityResult(FLAG_WAY_PHOTO)
    void onResult(int resultCode, @OnActivityResult.Extra("currentlist") ArrayList<String> value) {
        if (resultCode == RESULT_OK) {
            // More than 9 paths are rejected and the strip stays unchanged.
            if (value != null && value.size() > 9) {
                tip.ShowShort("最多可上传9张图片");
                return;
            }
            ArrayList<ImgStateInfo> tmpList = new ArrayList<ImgStateInfo>();
            ArrayList<ImgStateInfo> currentlist = mAdapter.getListData();
            if (value != null && value.size() != 0) {
                // Rebuilds the list in the picker's order, reusing existing entries whose path
                // matches. For example, [a, b, tile] with picks [b, c] becomes [b, new c, tile].
                for (String key : value) {
                    boolean isOld = false;
                    for (ImgStateInfo info : currentlist) {
                        if (info.getAbsPath().equals(key)) {
                            tmpList.add(info);
                            isOld = true;
                        }
                    }
                    if (!isOld) {
                        tmpList.add(new ImgStateInfo(key, null, null, null));
                    }
                }
            }
            currentlist.clear();
            // The tile is appended last again. A null or empty pick leaves only the tile.
            tmpList.add(addImgInfo);
            mAdapter.clearAll();
            mAdapter.addAll(tmpList);
            mAdapter.notifyDataSetChanged();
            saveDraft();
        }
    }

    @OnActivityResult(FLAG_ADD_CONTACT)
    void onResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            addContact.setVisibility(View.GONE);
            contactPanel.setVisibility(View.VISIBLE);
            // Fills the contact fields from the name, phone and addr extras returned by the
            // contact form.
            contact.setText(data.getStringExtra("name"));
            contactPhone.setText(data.getStringExtra("phone"));
            address.setText(data.getStringExtra("addr"));
        }
        addContact.setVisibility(View.VISIBLE);
    }

    /**
     * Callbacks used by CropHelper. They supply mCropParams and this activity, and report a cancel
     * or failure through a tip.
     */
    private CropHandler cropHandler = new CropHandler() {

        @Override
        public void onPhotoCropped(Uri uri) {
            Log.d("path", "Crop Uri in path: " + uri.getPath());
            // Decodes from mCropParams.uri; the uri passed to this method is only logged.
            CropHelper.decodeUriAsBitmap(context, mCropParams.uri);
        }

        @Override
        public void onCropCancel() {
            tip.ShowShort("操作取消");
        }

        @Override
        public void onCropFailed(String message) {
            tip.ShowShort(message);
        }

        @Override
        public CropParams getCropParams() {
            return mCropParams;
        }

        @Override
        public Activity getContext() {
            return context;
        }
    };

}

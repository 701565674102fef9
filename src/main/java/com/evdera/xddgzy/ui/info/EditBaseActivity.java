/*
 * Edits a stored draft. It reads the draft's column options and photo list from JSON and shows the
 * photos in a horizontal list that always ends with an add tile. Title, content, type and photos
 * are written back to the draft database. Subclasses must call initEditData before initHVList and
 * initRadioGroup, which read the adapter and column list it builds. They must also call initEditUI
 * before any pick or leave action, since it creates both dialogs. Leaving with a title or content
 * saves first and then asks, and declining deletes the draft; EventBus results close the screen on
 * a successful post and report image upload progress in the cover view.
 */
package com.evdera.xddgzy.ui.info;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.evdera.xddgzy.R;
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
import com.evdera.xddgzy.utils.crop.CropHelper;
import com.evdera.xddgzy.utils.view.hlv.HorizontalVariableListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.codehaus.jackson.type.JavaType;

public abstract class EditBaseActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,
        PickWayFragment.OnPickWayListener,HorizontalVariableListView.OnItemClickedListener,FrmConfirm.onConfirmDlgResult{
    /**
     * Most photos a draft may hold; the add tile is extra, which is why onItemClick compares the
     * adapter count against 10.
     */
    protected static final int MAX=9;

    protected HListAdapter mAdapter ;
    protected PickWayFragment dialog;
    /**
     * Request codes for startActivityForResult; subclasses route the results back by these values.
     */
    protected final static int FLAG_WAY_CAMERA=101;
    protected final static int FLAG_WAY_PHOTO=102;
    protected static final int FLAG_ADD_CONTACT=103;
    protected static final int FLAG_ADD_CROP=127;
    protected static final int FLAG_ADD_CAMERA=128;
    private DBHelper dbHelper;

    /**
     * Request id a subclass sets on submit; onEventMainThread(Result) ignores any result whose req
     * differs, so only this screen's own post can close it.
     */
    protected String timestamp;
    protected int type;
    private List<ColumnItem> subColum;
    protected String caseno;
    protected ArrayList<ImgStateInfo> data;
    protected ImageView imgCurrent;
    protected TextView uploadTip;
    private DraftsEntity draftsEntity;
    private FrmConfirm confirmFrm;
    protected static final String CONFIRM_TAG1="1";
    protected static final String CONFIRM_TAG2="2";
    /**
     * Camera output file name, set in onPickWay before the camera starts and read again by
     * updateHVListAfterCamera on return.
     */
    protected String ImageFileName;
    /**
     * Trailing add tile; getCurrentList and the gallery rebuild rely on it staying the last
     * adapter item.
     */
    protected ImgStateInfo addImgInfo;
    /**
     * Image loader URI for the add tile's drawable, also used as that tile's path.
     */
    protected static final String PATH_ADD_IMG= "drawable://" + R.mipmap.add_img;

    /**
     * Both JSON parses share one try, so a bad column string also skips the photo parse and leaves
     * subColum null; any failure leaves only the add tile. Example: photo JSON with two images
     * gives data [img1, img2, add].
     */
    protected void initEditData(DBHelper dbHelper,DraftsEntity draftsEntity){
        this.dbHelper=dbHelper;
        this.draftsEntity=draftsEntity;
        type=draftsEntity.getType();
        caseno=draftsEntity.getCasekey();
        String subColumStr=draftsEntity.getColumn();
        String photoStr=draftsEntity.getPhoto();
        JavaType columnType=objectMapper.getTypeFactory().constructParametricType(ArrayList.class,ColumnItem.class);
        JavaType photoType=objectMapper.getTypeFactory().constructParametricType(ArrayList.class,ImgStateInfo.class);
        List<ImgStateInfo> photos=null;
        try {
            subColum=objectMapper.readValue(subColumStr,columnType);
            photos=objectMapper.readValue(photoStr,photoType);
        } catch (Exception e) {
        }
        data=new ArrayList<>();
        addImgInfo=new ImgStateInfo(PATH_ADD_IMG,null,null,null);
        if(photos!=null &&photos.size()!=0){
            data=new ArrayList<>();
            data.addAll(photos);
        }
        data.add(addImgInfo);
        mAdapter= new HListAdapter(this,R.layout.item_hlv_view, R.layout.item_hlv_divider,data);
    }

    protected void initEditUI(){
        dialog=new PickWayFragment();
        dialog.setListener(this);
        confirmFrm=new FrmConfirm();
        confirmFrm.setConfirmResultListener(this);

        View cover= LayoutInflater.from(this).inflate(R.layout.cover_edit,null);
        imgCurrent=(ImageView)cover.findViewById(R.id.imgCurrent);
        uploadTip=(TextView)cover.findViewById(R.id.tip);
        setCover(cover);
    }

    /**
     * Binds the adapter built in initEditData; item taps come back to onItemClick.
     */
    protected void initHVList(HorizontalVariableListView hlist){
        hlist.setAdapter(mAdapter);
        hlist.setSelectionMode(HorizontalVariableListView.SelectionMode.Multiple);
        hlist.setOverScrollMode(HorizontalVariableListView.OVER_SCROLL_ALWAYS);
        hlist.setGravity(Gravity.CENTER);
        hlist.setOnItemClickedListener(this);
        hlist.setSelectedPosition(0, false);
    }
    /**
     * One radio is added per column item except type 0, with its view id set to the item's type,
     * so check and onCheckedChanged work directly in column types. A null list or a single column
     * hides the group. The listener is attached before check(type), so the draft's stored type is
     * reported back, while the earlier setChecked on type 1 runs before any listener exists and
     * leaves type as loaded.
     */
    protected void initRadioGroup(RadioGroup infoType){
        if(subColum!=null && subColum.size()!=1){
            for(ColumnItem columnItem:subColum){
                if(columnItem.getType()==0){
                    continue;
                }
                RadioButton rb=(RadioButton) LayoutInflater.from(context).inflate(R.layout.view_info_type, null);
                rb.setId(columnItem.getType());
                rb.setText(columnItem.getSubTitle());
                infoType.addView(rb);
                if(columnItem.getType()==1){
                    rb.setChecked(true);
                }
            }
        }else{
            infoType.setVisibility(View.GONE);
        }
        infoType.setOnCheckedChangeListener(this);
        infoType.check(type);
    }
    protected abstract String getEditTitle();
    protected abstract String getEditContent();
    /**
     * Copies the adapter items without the trailing add tile, or returns null when the tile is the
     * only item or no adapter exists yet. Example: [a, b, add] gives [a, b]; [add] gives null.
     */
    protected ArrayList<ImgStateInfo> getCurrentList(){
        ArrayList<ImgStateInfo> result=null;
        if(mAdapter!=null){
            ArrayList<ImgStateInfo> currentlist=mAdapter.getListData();
            List<ImgStateInfo> list=currentlist.size()==1?null:currentlist.subList(0, currentlist.size()-1);
            if(list!=null){
                final List<ImgStateInfo> imgslist=list;
                result=new ArrayList<ImgStateInfo>(){
                    {
                        addAll(imgslist);
                    }
                };
            }
        }
        return result;
    }

    /**
     * Saves first and only then asks: when saveDraft writes, the dialog is shown under the given
     * tag and true is returned, and a later refusal in onConfirmResult deletes what was just
     * saved. With title and content both empty nothing is shown and false is returned.
     */
    protected boolean saveDraftBeforLeave(String tag){
        boolean saved=false;
        if(saveDraft()){
            confirmFrm.setPositiveText("保存");
            confirmFrm.setTitle("保存草稿");
            confirmFrm.isHtml(false);
            confirmFrm.setMsg("是否将当前信息保存至草稿箱？");
            confirmFrm.show(frmMgr,tag);
            saved=true;
        }
        return saved;
    }
    protected abstract void submit();

    /**
     * Inserts the captured file before the add tile at count - 1, after registering it with the
     * gallery; if the camera left no file, nothing changes.
     */
    protected void updateHVListAfterCamera(){
        File f=new File(Utils.getPicturesDir(), ImageFileName);
        if(f.exists()){
            Utils.addImageToGallery(this,f.getAbsolutePath());
            Utils.noticePhotoAlbum(this,f.getAbsolutePath());
            mAdapter.insert(new ImgStateInfo(f.getAbsolutePath(),null,null,null),mAdapter.getCount()-1);
            mAdapter.notifyDataSetChanged();
        }
    }
    /**
     * A pick of more than MAX paths only shows a toast and leaves the list untouched.
     */
    protected void updateHVListAfterGallery(final ArrayList<String> value){
        if(value!=null&&value.size()>MAX){
            Toast.makeText(context, String.format("最多可上传%s张图片",MAX),Toast.LENGTH_SHORT).show();
        }else{
            ArrayList<ImgStateInfo> tmpList=new ArrayList<>();
            ArrayList<ImgStateInfo> currentlist=mAdapter.getListData();
            // Rebuilds the list in picker order; a path already shown reuses its existing
            // ImgStateInfo so its state is kept, and a new path gets a fresh one. A null list is
            // taken as none picked, as the picker itself takes it.
            if(value!=null&&value.size()!=0){
                for(String key:value){
                    boolean isOld=false;
                    for(ImgStateInfo info:currentlist){
                        if(info.getAbsPath().equals(key)){
                            tmpList.add(info);
                            isOld=true;
                        }
                    }
                    if (!isOld){
                        tmpList.add(new ImgStateInfo(key,null,null,null));
                    }
                }
            }
            // The adapter's list and the adapter are both emptied and refilled, with the add tile
            // appended last so it stays the final item; an empty or null pick leaves only the
            // tile.
            currentlist.clear();
            tmpList.add(addImgInfo);
            mAdapter.clearAll();
            mAdapter.addAll(tmpList);
            mAdapter.notifyDataSetChanged();
        }
    }
    /**
     * 删除草稿箱数据
     */
    private void deleteDraft(){
        dbHelper.deleteDraft(draftsEntity);
    }
    /**
     * 保存草稿箱数据
     */
    protected boolean saveDraft(){
        // Writes nothing and returns false when title and content are both empty. Otherwise only
        // non-empty fields overwrite the stored ones, so clearing one field keeps its earlier
        // saved text. Type and the current time in milliseconds are set on every save. The photo
        // list excludes the add tile, and if serialising fails the previous photo string stays.
        boolean saved;
        String titleStr=getEditTitle();
        String contentStr=getEditContent();
        if(TextUtils.isEmpty(titleStr)&& TextUtils.isEmpty(contentStr)){
            saved=false;
        }else{
            List<ImgStateInfo> imgslist=getCurrentList();
            if(!TextUtils.isEmpty(titleStr)){
                draftsEntity.setTitle(titleStr);
            }
            if(!TextUtils.isEmpty(contentStr)){
                draftsEntity.setDescription(contentStr);
            }
            draftsEntity.setType(type);
            draftsEntity.setDate(System.currentTimeMillis());
            try {
                String photoStr=objectMapper.writeValueAsString(imgslist);
                draftsEntity.setPhoto(TextUtils.isEmpty(photoStr)?"[]":photoStr);
            } catch (IOException e) {
            }
            dbHelper.saveDraft(draftsEntity);
            saved=true;
        }
        return saved;
    }

    /**
     * Opens the drafts list and closes this screen only when the database holds any draft; the
     * return value says whether it did.
     */
    private boolean goDraft(){
        boolean handled=false;
        if(!dbHelper.isDraftEmpty()){
            startActivity(DraftsActivity_.intent(this).get());
            finish();
            handled=true;
        }
        return handled;
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_edit_submit, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_submit) {
            submit();
        }else if(id == R.id.action_draft){//草稿箱
            // With something to keep, the dialog under CONFIRM_TAG2 takes over and onConfirmResult
            // opens the drafts list. With an empty title and content this draft record is deleted
            // instead, then the drafts list opens if any drafts remain.
            if(!saveDraftBeforLeave(CONFIRM_TAG2)){
                deleteDraft();
                if(!goDraft()){
                    Toast.makeText(context,"草稿箱为空！", Toast.LENGTH_SHORT).show();
                }
            }
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only when the save dialog is shown; otherwise default handling proceeds
        // and nothing is saved.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(saveDraftBeforLeave(CONFIRM_TAG1)){
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Radio ids are column types, so the checked id is stored directly as the draft type.
        type=checkedId;
    }
    @Override
    public void onPickWay(PickWayFragment.PhotoWay way,String tag) {
        switch(way){
            case CAMERA:
                // Capture needs mounted external storage and a pictures folder, otherwise the pick
                // does nothing. The millisecond file name is kept for the return trip, and a
                // missing camera app is ignored.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && Utils.getPicturesDir() != null) {
                    try{
                        ImageFileName =new Date().getTime()+ ".jpg";
                        File f=new File(Utils.getPicturesDir(), ImageFileName);
                        Intent captureIntent = CropHelper.buildCaptureIntent(Uri.fromFile(f));
                        startActivityForResult(captureIntent, FLAG_WAY_CAMERA);
                    }catch (ActivityNotFoundException e){
                    }
                }
                break;
            case GALLERYS:
                // Passes the paths already shown, without the add tile, so the picker opens with
                // them selected; its result replaces the list in updateHVListAfterGallery.
                ArrayList<ImgStateInfo> currentlist=getCurrentList();
                ArrayList<String> curentPathList=new ArrayList<>();
                if(currentlist!=null){
                    for(ImgStateInfo info:currentlist){
                        curentPathList.add(info.getAbsPath());
                    }
                }
                startActivityForResult(PhotoFolderActivity_.intent(context).currentlist(curentPathList).get(),FLAG_WAY_PHOTO);
                break;
        }
    }
    @Override
    public void onConfirmResult(String tag, boolean isConfirm) {
        // Confirm keeps the draft already saved in saveDraftBeforLeave, and cancel deletes it. The
        // screen closes either way, and the draft menu's tag also opens the drafts list.
        if(isConfirm){
            finish();
        }else{
            deleteDraft();
            finish();
        }
        if(CONFIRM_TAG2.equals(tag)){
            startActivity(DraftsActivity_.intent(this).get());
        }
    }

    @Override
    public boolean onItemClick(AdapterView<?> parent, View view, int position,
                               long id) {
        // The last position is the add tile. A count below 10 means at most MAX photos plus the
        // tile, so 9 photos give count 10 and show the toast instead of the picker. Tapping any
        // other item removes it.
        if (position==parent.getAdapter().getCount()-1) {
            if(parent.getAdapter().getCount()<10){
                dialog.show(getSupportFragmentManager(),"multiple");
            }else{
                Toast.makeText(context, "最多可上传"+MAX+"张图片",Toast.LENGTH_SHORT).show();
            }
        }else{
            mAdapter.remove(position);
        }
        return true;
    }
    /****   Eventbus   ****/

    public void onEventMainThread(Result event){
        // The cover is hidden on any matching result; succeed 1 deletes the draft and closes the
        // screen, any other value shows the server's error text.
        if(isActive && event.getReq().equals(timestamp)){
            hideCover();
            if(event.getStatus().getSucceed()==1){
                deleteDraft();
                finish();
            }else{
                Toast.makeText(context, event.getStatus().getError_desc(), Toast.LENGTH_SHORT).show();
            }
        }
    }
    public void onEventMainThread(ResultImgUpload event){
        if(isActive){
            // A local file is loaded through the file scheme with RotateImgAware and shown. Any
            // other string is loaded as a URI, but the view is kept invisible.
            switch(event.getState()){
                case START:
                    File f=new File(event.getImg());
                    if(f.exists()){
                        ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(event.getImg()), new RotateImgAware(imgCurrent,event.getImg()),defaultOptions);
                        imgCurrent.setVisibility(View.VISIBLE);
                    }else{
                        ImageLoader.getInstance().displayImage(event.getImg(), imgCurrent,defaultOptions);
                        imgCurrent.setVisibility(View.INVISIBLE);
                    }
                    uploadTip.setTextColor(Color.BLUE);
                    uploadTip.setText("正在上传图片...");
                    break;
                case SUCCE:
                    uploadTip.setTextColor(Color.GREEN);
                    uploadTip.setText("一张图片上传成功！");
                    // Saves the draft again after each uploaded image; this writes nothing when
                    // title and content are both empty.
                    saveDraft();
                    break;
                case FAILED:
                    uploadTip.setTextColor(Color.RED);
                    uploadTip.setText("一张图片上传失败！");
                    break;
            }
        }
    }

}

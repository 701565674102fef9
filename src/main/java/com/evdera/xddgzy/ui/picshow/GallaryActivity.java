/*
 * Full-screen browser for the images of one DataInforItem. It pages through pre-built
 * ImageFragments and keeps the URL of the page on screen in currentImgUrl. The footer buttons act
 * on that URL or on the item: saving copies the image out of the ImageLoader disk cache, and
 * sharing hands it to OnekeyShare. Commenting and collecting first send users who are not logged
 * in to the login screen. Comment counts come back through onResult, while collect only sends a
 * request, and the like count and icon change later in onEventMainThread.
 */
package com.evdera.xddgzy.ui.picshow;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.evdera.xddgzy.GZ;
import com.evdera.xddgzy.GZService;
import com.evdera.xddgzy.Personal;
import com.evdera.xddgzy.R;
import com.evdera.xddgzy.Tip;
import com.evdera.xddgzy.entity.ResultTmp;
import com.evdera.xddgzy.ui.BaseActivity;
import com.evdera.xddgzy.ui.CommentActivity_;
import com.evdera.xddgzy.ui.account.LoginActivityN_;
import com.evdera.xddgzy.ui.info.entity.DataCollect;
import com.evdera.xddgzy.ui.info.entity.DataInforItem;
import com.evdera.xddgzy.ui.picshow.bean.ImgBaseInfo;
import com.evdera.xddgzy.utils.Utils;
import com.evdera.xddgzy.utils.view.ViewPagerEx;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

/**
 * 大图查看
 */
@EActivity(R.layout.activity_img_switch)
public class GallaryActivity extends BaseActivity {

    @ViewById
    Toolbar toolbar;
    @ViewById
    ViewPagerEx pager;
    @ViewById
    TextView commentNum;
    @ViewById
    TextView likeNum;
    @ViewById
    ImageButton likePic;
    @Extra
    DataInforItem item;
    @Bean
    Tip tip;
    @Bean
    GZService service;
    @Bean
    Personal personal;
    /**
     * Share dialog, rebuilt from scratch on each sharePic call.
     */
    private OnekeyShare oks;
    /**
     * Raw URL of the image on screen; set to the first image in init, updated on every page
     * change, and read by savePic and sharePic.
     */
    private String currentImgUrl;
    /**
     * JSON body for the collect request, e.g. session abc and item 7 give
     * {"session":"abc","item":"7"}.
     */
    private static final String FORMAT_REQUEST_COLLECT="{\"session\":\"%s\",\"item\":\"%s\"}";
    /**
     * Local like count, seeded from the item and moved by one on each collect response; it is
     * never reloaded from the server here.
     */
    private int currentLikeNm=0;

    @AfterViews
    void init() {
        // With no images there is nothing to page through, so the activity closes before any view
        // is filled.
        if (item.getImgs() != null && item.getImgs().size() != 0) {
            currentImgUrl = item.getImgs().get(0).getUrl();
        } else {
            finish();
            return;
        }
        currentLikeNm=item.getCollection();
        //设置底部按钮
        commentNum.setText(String.valueOf(item.getComment()));
        likeNum.setText(String.valueOf(currentLikeNm));
        // An iscollection value of 1 shows the pressed icon; any other value shows the plain one.
        likePic.setImageResource(item.getIscollection() == 1 ? R.mipmap.img_viewer_like_press :
                R.mipmap.img_viewer_like);
        //为ViewPager创建适配器
        ImagePagerAdapter mAdapter = new ImagePagerAdapter(getSupportFragmentManager(),
                item.getImgs());
        // The adapter creates every fragment up front, one per image, in the item's order.
        pager.setAdapter(mAdapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The title is built from a 1-based position and the page count, e.g. selecting
                // index 2 of 5 passes 3 and 5.
                CharSequence text = getString(R.string.viewpager_indicator, position + 1, pager
                        .getAdapter().getCount());
                toolbar.setTitle(text);
                //根据查看的图片序号，取出对应的图片url
                currentImgUrl = item.getImgs().get(position).getUrl();
            }

        });

        // The listener only handles later selections, so the title for page one is set here.
        CharSequence text = getString(R.string.viewpager_indicator, 1, pager.getAdapter()
                .getCount());
        setTitle(text);
        pager.setCurrentItem(0);
    }

    /**
     * 图片保存，评论，收藏，分享按钮点击响应
     */
    @Click({R.id.comment, R.id.savePic, R.id.likePic, R.id.sharePic})
    void footButtonClicked(View v) {
        switch (v.getId()) {
            case R.id.comment:
                comment();
                break;
            case R.id.savePic:
                savePic();
                break;
            case R.id.likePic:
                collect();
                break;
            case R.id.sharePic:
                sharePic();
                break;
        }
    }

    //保存图片于下载文件夹下
    private void savePic() {
        // ImageFragment caches on disk under GZ.getSrcPic of the same URL, so this lookup finds a
        // file only once that page has finished loading.
        DiskCache cache = ImageLoader.getInstance().getDiskCache();
        String imgurl = GZ.getSrcPic(currentImgUrl);
        File currentImgFile = cache.get(imgurl);
        if (currentImgFile != null && currentImgFile.exists()) {
            // The download folder is not created here; if it is missing, the save reports failure.
            if (!GZ.Dir_Pic_Download.exists()) {
                tip.ShowShort("图片保存失败");
            } else {
                // The copy is named after the cache file plus .jpg, and a return value of 0 is
                // taken as success.
                if (Utils.copySdcardFile(currentImgFile.getAbsolutePath(), GZ.Dir_Pic_Download
                        .getAbsolutePath() + File.separator + currentImgFile.getName() + ".jpg")
                        == 0) {
                    tip.ShowShort("图片已保存至：" + GZ.Dir_Pic_Download.getAbsolutePath() + File
                            .separator + currentImgFile.getName() + ".jpg");
                } else {
                    tip.ShowShort("图片保存失败");
                }
            }
        } else {
            tip.ShowShort("图片还未加载完成！");
        }
    }

    private void collect() {
        // A user who is not logged in is sent to login and this tap is dropped; nothing repeats it
        // after login.
        if (!personal.isLogined()) {
            startActivity(LoginActivityN_.intent(context).get());
        } else {
            String info=String.format(FORMAT_REQUEST_COLLECT,personal.getSession(),item.getId());
            // This only sends the request; the like count and icon change when the response
            // reaches onEventMainThread.
            service.collection(info);
        }
    }

    private void sharePic() {
        // Uses the same source-URL conversion as the pager and savePic, applied to the page now on
        // screen.
        String imgurl = GZ.getSrcPic(currentImgUrl);
        String url = GZ.getInfoSiteUrl(item.getId(), item.getCasekey());
        oks = new OnekeyShare();
        oks.setAddress(url);
        oks.setTitle(item.getTitle());
        oks.setTitleUrl(url);
        oks.setText(item.getDescription());
        if (!TextUtils.isEmpty(imgurl)) {
            oks.setImageUrl(imgurl);
        } else {
            //没有图片地址时，分享应用自身的图标
            oks.setImagePath(Utils.getAppImagePath(getApplicationContext(), GZ
                    .Dir_Local));
        }
        oks.setUrl(url);
        oks.setComment("分享到：");
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl(url);
        oks.disableSSOWhenAuthorize();
        // Cancelling counts as a failure and shows the same message as an error.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                tip.ShowShort("分享成功");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                tip.ShowShort("分享失败");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                tip.ShowShort("分享失败");
            }
        });
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
            }
        });
        oks.show(this);
    }

    /**
     * Request code that ties the launch in comment() to onResult.
     */
    private static final int FLAG_COMMENT_REQUEST = 101;

    private void comment() {
        if (!personal.isLogined()) {
            startActivity(LoginActivityN_.intent(context).get());
        } else {
            // CommentActivity receives the item id so the new comment is posted against this item.
            startActivityForResult(CommentActivity_.intent(this).submitId(item.getId()).get(),
                    FLAG_COMMENT_REQUEST);
        }
    }

    @OnActivityResult(FLAG_COMMENT_REQUEST)
    void onResult(int resultCode, @OnActivityResult.Extra("commentNm") int nm) {
        if (resultCode != RESULT_OK) {
            return;
        }
        commentNum.setText(String.valueOf(nm));
    }
    /**
     * Only successful events carrying DataCollect change the like state, e.g. count 4 with
     * collection 1 gives 5 and the pressed icon, while any other collection value gives 3 and the
     * plain icon. A failed status shows its error_desc whatever the data type.
     */
    public void onEventMainThread(ResultTmp event){
        if(event.getStatus().getSucceed()==1){
            if(event.getData() instanceof DataCollect){
                if(((DataCollect) event.getData()).getCollection()==1){
                    likeNum.setText(String.valueOf(++currentLikeNm));
                    likePic.setImageResource(R.mipmap.img_viewer_like_press);
                }else{
                    likeNum.setText(String.valueOf(--currentLikeNm));
                    likePic.setImageResource(R.mipmap.img_viewer_like);
                }
            }
        }else{
            tip.ShowShort(event.getStatus().getError_desc());
        }
    }
    /**
     * Holds one pre-built ImageFragment per image; fileList and imageFragments share the same
     * indexes.
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        public ArrayList<ImgBaseInfo> fileList;
        public ArrayList<ImageFragment> imageFragments;

        public ImagePagerAdapter(FragmentManager fm, ArrayList<ImgBaseInfo> fileList) {
            super(fm);
            this.fileList = fileList;
            imageFragments = new ArrayList<>();
            for (ImgBaseInfo file : fileList) {
                // Each fragment gets the source URL from GZ.getSrcPic, the same key that savePic
                // and sharePic compute.
                String imgurl = GZ.getSrcPic(file.getUrl());
                imageFragments.add(ImageFragment_.builder().arg("url", imgurl).build());
            }
        }

        @Override
        public int getCount() {
            return fileList == null ? 0 : fileList.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the fragment built in the constructor for this position.
            return imageFragments.get(position);
        }

    }
}

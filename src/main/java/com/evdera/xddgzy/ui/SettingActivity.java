/*
 * Settings screen that shows the combined disk size of the Universal Image Loader and Glide
 * caches. Tapping the cache row clears both caches, and the about row opens the about screen.
 */
package com.evdera.xddgzy.ui;

import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.evdera.xddgzy.GZService;
import com.evdera.xddgzy.Personal;
import com.evdera.xddgzy.R;
import com.evdera.xddgzy.Tip;
import com.evdera.xddgzy.utils.Utils;
import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_settings)
public class SettingActivity extends BaseActivity {
    @ViewById
    TextView cacheV;
    @ViewById
    Toolbar toolbar;
    @Bean
    Personal personal;
    @Bean
    GZService service;
    @Bean
    Tip tip;

    @AfterViews
    void init() {
        setTitle("设置");
        // The size shown is the sum of both cache folders; the Glide folder counts only when
        // getPhotoCacheDir returns one.
        File cache=ImageLoader.getInstance().getDiskCache().getDirectory();
        long sizeUIL=Utils.getDirSize(cache);
        long sizeGlide=0;
        if(Glide.getPhotoCacheDir(context)!=null) {
            Log.e("cache path",Glide.getPhotoCacheDir(context).getAbsolutePath());
            sizeGlide=Utils.getDirSize(Glide.getPhotoCacheDir(context));
        }
        String sizeStr=Utils.formatFileSize(sizeUIL + sizeGlide);
        cacheV.setText(sizeStr);
    }

    /**
     * One handler serves both rows and switches on the clicked view's id.
     */
    @Click({R.id.cache,R.id.about})
    void inputClicked(View clickeditem) {
        switch (clickeditem.getId()){
            case R.id.cache:
                clearCache();
                break;
            case R.id.about:
                startActivity(AboutActivity_.intent(this).get());
                break;
        }
    }


    /**
     * 清当缓存
     */
    private void clearCache(){
        // Glide's folder is deleted directly, while Universal Image Loader clears its own disk
        // cache.
        if(Glide.getPhotoCacheDir(context)!=null) Utils.deleteDir(Glide.getPhotoCacheDir(context));
        ImageLoader.getInstance().clearDiskCache();
        // The label is set to zero without measuring the folders again.
        String sizeStr=Utils.formatFileSize(0);
        cacheV.setText(sizeStr);
    }


}

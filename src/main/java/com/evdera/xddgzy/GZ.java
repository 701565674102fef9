package com.evdera.xddgzy;

import android.app.Application;
import android.os.Environment;
import android.util.DisplayMetrics;

import com.evdera.xddgzy.entity.DataConfig;
import com.evdera.xddgzy.gzy.module.RegInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

/**
 * The application: the config fetched at start, the screen metrics, the app's folders and the
 * picture URL helpers every screen reads.
 */
public class GZ extends Application {

    /** Set by GZService once the config has been fetched. */
    public static DataConfig Config;
    /**
     * Filled in onCreate before any screen starts, so screens can read it without a null check.
     */
    public static DisplayMetrics DM;
    /** The app's own folder on external storage. */
    public static File Dir_Local;
    /** Where pictures the user saves go. */
    public static File Dir_Pic_Download;

    @Override
    public void onCreate() {
        super.onCreate();
        // All the statics below are set here, before any activity runs, so screens may read them
        // directly.
        DM = getResources().getDisplayMetrics();
        Dir_Local = folder(null);
        Dir_Pic_Download = folder(Environment.DIRECTORY_PICTURES);
        // The disk cache is 50 MB (50 * 1024 * 1024 = 52,428,800 bytes).
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .diskCacheSize(50 * 1024 * 1024).build());
        // The province, city and trade lists of the employment pickers, from the reginfo asset.
        RegInfo.build(this, null);
    }

    /**
     * getExternalFilesDir gives null when external storage is not available. The folder then falls
     * back to internal storage, named "local" for null or else the type, e.g. "Pictures".
     */
    private File folder(String type) {
        File dir = getExternalFilesDir(type);
        if (dir == null) dir = new File(getFilesDir(), type == null ? "local" : type);
        // mkdirs does nothing if the folder already exists, and its result is not checked.
        dir.mkdirs();
        return dir;
    }

    /**
     * The web page of one information item.
     */
    public static String getInfoSiteUrl(String id, String casekey) {
        return Config.getSite_url() + "info.php?id=" + id + "&casekey=" + casekey;
    }

    /** Full-size picture. */
    public static String getSrcPic(String url) {
        return getSrcPicNotail(url);
    }

    /** Medium thumbnail. */
    public static String getMidPic(String url) {
        return getSrcPicNotail(url);
    }

    /** Small thumbnail. */
    public static String getSmallPic(String url) {
        return getSrcPicNotail(url);
    }

    /**
     * The picture's full URL: a path relative to the site is put under the site url. The server
     * keeps one size of each picture, so the size helpers above all give this URL.
     */
    public static String getSrcPicNotail(String url) {
        // Null and absolute URLs come back unchanged. Until the config arrives, relative paths
        // also come back as they are.
        if (url == null || url.contains("://") || Config == null) return url;
        // The leading slash is dropped, so "/a.jpg" and "a.jpg" both become the site url followed
        // by "a.jpg".
        return Config.getSite_url() + (url.startsWith("/") ? url.substring(1) : url);
    }
}

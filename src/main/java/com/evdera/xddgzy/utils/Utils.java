/*
 * Static helpers shared by screens: dp and px conversion, a density bucket, version lookup, date
 * formatting, picture files and the media store, cache-size bookkeeping, and WebView setup. Each
 * method stands alone except the WebView pair. buildWebView applies buildWebview's settings, then
 * adds clients that forward page events to a WebviewStateListener.
 */
package com.evdera.xddgzy.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evdera.xddgzy.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Small helpers shared by the screens: units, dates, files, the gallery and web views.
 */
public class Utils {
    private static final String APP_ICON_FILE = "app_icon.png";

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to nearest: 7dp at density 1.5 is 10.5, and 11.0
        // truncates to 11px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        // Same rounding in reverse: 25px at density 2 is 12.5, giving 13dp.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Density bucket sent to the server: 1 mdpi or lower, 2 hdpi, 3 xhdpi, 4 xxhdpi, 5 above.
     */
    public static int getScreenType(float density) {
        // Checked in ascending order, so each threshold is an inclusive upper bound: 1.5 gives 2,
        // 2.625 gives 4.
        if (density <= 1.0f) return 1;
        if (density <= 1.5f) return 2;
        if (density <= 2.0f) return 3;
        if (density <= 3.0f) return 4;
        return 5;
    }

    /**
     * The installed versionName, which the launcher compares with the server's version_name.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns an empty name rather than null when the package lookup fails.
            return "";
        }
    }

    /**
     * Display text for a time in milliseconds.
     */
    public static String formatTimestamp(long millis) {
        // A new formatter per call keeps it off shared state, as SimpleDateFormat is not
        // thread-safe; the default time zone and locale apply.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
    }

    /**
     * Formats a time given in seconds.
     */
    public static String timestamp2Date(long seconds, SimpleDateFormat fmt) {
        // Seconds are scaled to milliseconds for Date, e.g. 86400 becomes 86400000, one day after
        // the epoch.
        return fmt.format(new Date(seconds * 1000));
    }

    public static String timestamp2Date(long seconds) {
        return timestamp2Date(seconds, new SimpleDateFormat("yyyy-MM-dd"));
    }

    /**
     * Folder for camera output; null when it cannot be created.
     */
    public static File getPicturesDir() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Uses the folder if present, otherwise tries to create it; the short-circuit skips mkdirs
        // when it already exists.
        return dir.exists() || dir.mkdirs() ? dir : null;
    }

    public static void addImageToGallery(Context context, String path) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // The DATA column holds the file path; the row is dated now and typed image/jpeg whatever
        // the file holds.
        values.put(MediaStore.MediaColumns.DATA, path);
        try {
            context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (RuntimeException e) {
            // the media store refused the row; the file itself is kept
        }
    }

    public static void noticePhotoAlbum(Context context, String path) {
        galleryAddPic(context, new File(path));
    }

    public static void galleryAddPic(Context context, File file) {
        // Asks the media scanner to index the file so it shows in gallery apps, unlike
        // addImageToGallery, which writes the row directly.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }

    /**
     * Absolute path of a picked image (file:// or content://), or null.
     */
    public static String getImagePathByUri(Context context, Uri uri) {
        if (uri == null) return null;
        if ("file".equals(uri.getScheme())) return uri.getPath();
        String[] column = {MediaStore.MediaColumns.DATA};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, column, null, null, null);
            // Only the first row is read; an empty cursor or a null column value gives null.
            if (cursor != null && cursor.moveToFirst()) return cursor.getString(0);
        } catch (RuntimeException e) {
            // unreadable provider: no path
        } finally {
            // Closed in finally so the cursor is released both on the early return and on the
            // fallthrough.
            if (cursor != null) cursor.close();
        }
        return null;
    }

    /**
     * Copies a file; 0 on success, -1 on failure.
     */
    public static int copySdcardFile(String from, String to) {
        // Try-with-resources closes both streams even when the copy fails; any IOException,
        // including a missing source, maps to -1.
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            copy(in, out);
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        // read returns -1 at end of stream; only n bytes are written because the last read may
        // fill just part of the buffer.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
    }

    /**
     * Writes the app icon into dir once and returns its path, for sharing without a picture.
     */
    public static String getAppImagePath(Context context, File dir) {
        File file = new File(dir, APP_ICON_FILE);
        // An existing file is reused, so the icon is written only on the first call for each dir.
        if (!file.exists()) {
            dir.mkdirs();
            Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
            try (OutputStream out = new FileOutputStream(file)) {
                icon.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException | RuntimeException e) {
                // A partly written file is removed, so the next call writes it again.
                file.delete();
            }
        }
        return file.getAbsolutePath();
    }

    public static long getDirSize(File dir) {
        // Null or missing paths count as 0; a file returns its own length, and a folder sums its
        // children recursively.
        if (dir == null || !dir.exists()) return 0;
        if (dir.isFile()) return dir.length();
        long size = 0;
        File[] files = dir.listFiles();
        // listFiles gives null when the folder can't be listed, which then counts as 0.
        if (files != null) {
            for (File f : files) size += getDirSize(f);
        }
        return size;
    }

    public static String formatFileSize(long size) {
        String[] units = {"B", "KB", "MB", "GB"};
        double value = size;
        int unit = 0;
        // Divides by 1024 until the value is under 1024 or the unit is GB: 1536 becomes 1.5KB,
        // while 5TB stays 5120GB.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // At most two decimals, with trailing zeros dropped: 1.0 prints as 1 and 1.234 as 1.23.
        return new DecimalFormat("0.##").format(value) + units[unit];
    }

    public static boolean deleteDir(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            // Children go first because a folder must be empty to delete; their results are
            // ignored and only the top folder's delete is returned.
            for (File f : files) deleteDir(f);
        }
        return dir.delete();
    }

    public static boolean isIntentExisting(Context context, Intent intent) {
        // True when at least one activity resolves the intent with the default category.
        return !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    /**
     * Settings for the app's web pages.
     */
    public static void buildWebview(WebView webView) {
        WebSettings settings = webView.getSettings();
        // JavaScript, DOM storage, and the wide viewport with overview mode let pages use their
        // viewport meta tag and fit the screen width.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }

    /**
     * Settings plus clients that report the page's progress to listener; links are not followed
     * here but handed to listener.onLoad.
     */
    public static void buildWebView(WebView webView, final WebviewStateListener listener) {
        buildWebview(webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops this WebView from loading the URL itself; listener.onLoad
                // decides what happens.
                listener.onLoad(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                listener.onReceiveding();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                listener.onReceivedDone();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                listener.onReceivedError();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Only the title comes from the chrome client; the load events come from the
                // WebViewClient above.
                listener.OnTitle(title);
            }
        });
    }

    /**
     * Callbacks from buildWebView: onReceiveding at page start, onReceivedDone at finish,
     * onReceivedError on a load error, OnTitle with the page title, and onLoad for each URL the
     * WebView is asked to open.
     */
    public interface WebviewStateListener {
        void OnTitle(String title);

        void onReceivedError();

        void onReceiveding();

        void onReceivedDone();

        void onLoad(String url);
    }
}

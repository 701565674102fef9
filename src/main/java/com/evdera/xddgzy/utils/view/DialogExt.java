/*
 * Shows a version prompt and, when the user picks update, downloads the package under a progress
 * dialog and then opens the package installer. The listener's onDismiss marks the end of the whole
 * flow. A forced update gets a prompt that can't be cancelled and has no decline button. A failed
 * forced download brings the prompt back, and a finished one closes the activity instead of
 * calling the listener.
 */
package com.evdera.xddgzy.utils.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.evdera.xddgzy.entity.Vo_Version;
import com.evdera.xddgzy.utils.FileDownloader;

import java.io.File;

/**
 * The update prompt: shows the new version; "update" downloads the package and opens the
 * installer. When the prompt is done with (declined, or the download ended) the listener hears
 * onDismiss. A forced update cannot be declined, and a failed forced download asks again.
 */
public class DialogExt {
    /**
     * Folder name passed to FileDownloader, together with a file name built from version_name.
     */
    private static final String DOWNLOAD_DIR = "xddgzy";
    private final Activity activity;
    private DialogDismissListener listener;

    public DialogExt(Activity activity) {
        this.activity = activity;
    }

    public void setDialogDismissListener(DialogDismissListener listener) {
        this.listener = listener;
    }

    public void showAlertDialogForUpdate(final Vo_Version version) {
        // Only the exact string "1" means forced; null or any other value counts as optional.
        final boolean force = "1".equals(version.force);
        // A one-element array so the click listener can set it. The dialog also dismisses itself
        // after the update button, and this flag keeps that dismissal from ending the flow early.
        final boolean[] updating = {false};
        // Contents "Fixes" with a filesize give "Fixes", a new line, then the size label and
        // value; null contents become an empty string.
        String message = (version.contents == null ? "" : version.contents)
                + (TextUtils.isEmpty(version.filesize) ? "" : "\n大小：" + version.filesize);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(TextUtils.isEmpty(version.title) ? "发现新版本 " + version.version_name : version.title)
                .setMessage(message)
                .setCancelable(!force)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        updating[0] = true;
                        download(version, force);
                    }
                });
        if (!force) builder.setNegativeButton("以后再说", null);
        AlertDialog dialog = builder.create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!updating[0]) dismissed();
            }
        });
        dialog.show();
    }

    private void download(final Vo_Version version, final boolean force) {
        final ProgressDialog progress = new ProgressDialog(activity);
        progress.setTitle("正在下载");
        // Replaced on each onLoading call by the kilobyte count, for example "512KB".
        progress.setMessage("0KB");
        progress.setCancelable(false);
        progress.show();
        FileDownloader downloader = new FileDownloader();
        downloader.setListener(new FileDownloader.OnDownloadLisetner() {
            @Override
            public void onStart() {
            }

            @Override
            public void onLoading(int progressKB) {
                progress.setMessage(progressKB + "KB");
            }

            @Override
            public void onSuccess(File file) {
                progress.dismiss();
                try {
                    // A runtime error while opening the installer, such as no activity to handle
                    // it, only shows a toast; the flow then ends as a success would.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW)
                            .setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } catch (RuntimeException e) {
                    Toast.makeText(activity, "无法打开安装包", Toast.LENGTH_SHORT).show();
                }
                if (force) activity.finish();
                else dismissed();
            }

            @Override
            public void onFailure() {
                progress.dismiss();
                Toast.makeText(activity, "下载失败", Toast.LENGTH_SHORT).show();
                // Each retry builds a fresh dialog and flag, so a forced update can be retried any
                // number of times.
                if (force) showAlertDialogForUpdate(version);
                else dismissed();
            }
        });
        downloader.download(version.url, DOWNLOAD_DIR, "update_" + version.version_name + ".apk");
    }

    private void dismissed() {
        if (listener != null) listener.onDismiss();
    }

    public interface DialogDismissListener {
        void onDismiss();
    }
}

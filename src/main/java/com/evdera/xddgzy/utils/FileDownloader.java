/*
 * Downloads a URL to a file under external storage on a background thread and reports progress to
 * one listener. The worker posts codes to a Handler: 0 with kilobytes read so far, 1 with the
 * finished File, and -1 on failure. The Handler binds to the Looper of the thread that built this
 * object, so every callback except onStart runs there. A file already at the target path is
 * reported as done without any request.
 */
package com.evdera.xddgzy.utils;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载类
 */
public class FileDownloader {
    // 下载监听器
    private OnDownloadLisetner listener;

    /**
     * With no listener set, every event is dropped; later callbacks read the field at delivery
     * time.
     */
    public void setListener(OnDownloadLisetner l) {
        this.listener = l;
    }

    // 下载事件handler
    private Handler downloadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0: // 下载中
                    if (listener != null)
                        listener.onLoading((Integer) msg.obj);
                    break;

                case 1: // 下载完成
                    if (listener != null)
                        listener.onSuccess((File) msg.obj);
                    break;

                case -1: // 下载失败
                    if (listener != null)
                        listener.onFailure();
                    break;
            }
        }
    };

    /**
     * onStart runs at once on the caller's thread, and each call then starts its own worker
     * thread; concurrent calls share totalSize and the handler.
     */
    public void download(final String urlStr, final String dirName, final String fileName) {
        if (listener != null)
            listener.onStart();

        new Thread(new Runnable() {
            @Override
            public void run() {
                InputStream input = null;
                HttpURLConnection conn = null;
                // This checks the same external-storage path that writeToSDFromInput writes to, so
                // a repeat call returns the stored file with no progress messages.
                if(isFileExist(dirName+File.separator+fileName)){
                    downloadHandler.sendMessage(downloadHandler.obtainMessage(1, new File(Environment.getExternalStorageDirectory()+File.separator+dirName+File.separator+fileName)));
                }else {
                    try {
                        URL url = new URL(urlStr);
                        conn = (HttpURLConnection) url.openConnection();
                        input = conn.getInputStream();
                        // getContentLength gives -1 when the server sends no length.
                        totalSize = conn.getContentLength();
                    } catch (IOException e) {
                        // Any failure to connect or open the stream, including a malformed URL,
                        // sends -1 and ends the thread.
                        if (conn != null)
                            conn.disconnect();
                        downloadHandler.sendEmptyMessage(-1);
                        return;
                    }
                    // Runs outside the try, so its own errors are caught inside it; it gives null
                    // if the file could not be made or written in full.
                    File resultFile = writeToSDFromInput(dirName, fileName, input);
                    conn.disconnect();
                    if (resultFile == null) {
                        downloadHandler.sendEmptyMessage(-1);
                        return;
                    }
                    downloadHandler.sendMessage(downloadHandler.obtainMessage(1, resultFile));
                }

            }
        }).start();
    }

    private int totalSize = 0;

    /**
     * 写入到sd卡
     *
     * */
    private File writeToSDFromInput(String dirName, String fileName, InputStream input) {
        File file = null;
        OutputStream output = null;
        // Bytes are read 4096 at a time, and each chunk posts the running total in whole
        // kilobytes; e.g. 4096, 4096 and then 1000 bytes post 4, 8, then 8.
        int proSize = 0;
        try {
            createSDDir(dirName);
            file = createSdFile(dirName + File.separator + fileName);
            output = new FileOutputStream(file);
            byte buffer[] = new byte[4096];
            int numread = 0;
            while (input != null && ((numread = input.read(buffer)) != -1)) {
                output.write(buffer, 0, numread);
                proSize += numread;
                downloadHandler.sendMessage(downloadHandler.obtainMessage(0, proSize / 1024));
            }
            output.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            file = null;
        } catch (IOException e) {
            e.printStackTrace();
            // A partial file is not kept, so a later download fetches it again.
            file.delete();
            file = null;
        } finally {
            try {
                if (output != null)
                    output.close();
                if (input != null)
                    input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    //文件是否存在
    private boolean isFileExist(String fileName){
        File file = new File(Environment.getExternalStorageDirectory()+File.separator+fileName);
        return file.exists();
    }

    // 在SD卡上创件文件
    private File createSdFile(String fileName) {
        File file = new File(Environment.getExternalStorageDirectory()+File.separator+fileName);
        try {
            // createNewFile does nothing if the file already exists; errors are only logged, and
            // FileOutputStream fails later if the file cannot be opened.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    // 在SD卡上创建目录
    public File createSDDir(String dirName) {
        File dir = new File(Environment.getExternalStorageDirectory()+File.separator+dirName);
        // mkdir creates only the last path segment and has no effect if the directory already
        // exists.
        dir.mkdir();
        return dir;
    }

    /**
     * onLoading receives kilobytes received so far, not a percentage.
     */
    public interface OnDownloadLisetner {

        public void onStart();

        public void onLoading(int progress);

        public void onSuccess(File file);

        public void onFailure();
    }
}

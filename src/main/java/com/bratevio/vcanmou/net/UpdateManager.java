/*
 * Shows a non-cancelable update prompt, and if the user accepts, downloads the installer to local
 * storage on a background thread while a horizontal progress dialog tracks the percentage. The
 * download thread posts progress and the final result through a main-looper Handler, so all dialog
 * and intent work stays on the UI thread. On success the system package installer is opened on the
 * saved file. Declining the prompt or any failed download ends in the same CancelCallback.
 */
package com.bratevio.vcanmou.net;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.bratevio.vcanmou.utils.FileUtil;
import com.bratevio.vcanmou.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;

/** 版本更新：提示更新，下载安装包（显示进度）后打开安装界面 */
public class UpdateManager {
    private Context mContext;
    private String downloadUrl;
    /**
     * Only changes the negative button's label; both labels lead to the same callback.
     */
    private boolean mustUpdate;
    private String title;
    private String message;
    private CancelCallback cancelCallback;
    private ProgressDialog mProgressDialog;
    /**
     * Bound to the main looper so Runnables posted from the download thread touch the dialogs on
     * the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public UpdateManager(Context activity, String downloadUrl, boolean mustUpdate, String title, String message) {
        this.mContext = activity;
        this.downloadUrl = downloadUrl;
        this.mustUpdate = mustUpdate;
        this.title = title;
        this.message = message;
    }

    /**
     * Both the negative button and a failed download call this callback, so it should be set
     * before checkUpdateInfo is shown.
     */
    public void setCancelCallback(CancelCallback cancelCallback) {
        this.cancelCallback = cancelCallback;
    }

    /**
     * The dialog cannot be dismissed by back or outside taps, so the user must choose one of the
     * two buttons.
     */
    public void checkUpdateInfo() {
        new AlertDialog.Builder(mContext)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        downloadApk();
                    }
                })
                .setNegativeButton(mustUpdate ? "退出" : "以后再说", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        cancelCallback.result();
                    }
                }).show();
    }

    private void downloadApk() {
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setTitle("正在下载更新");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Non-cancelable, so the dialog stays up until the posted result Runnable dismisses it.
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File apkFile = new File(FileUtil.initPath() + "/VCanmou", "vcanmou.apk");
                // Stays false unless the status was 200 and the whole body was copied; a non-200
                // status or any exception reports failure.
                boolean downloaded = false;
                try {
                    HttpResponse response = CustomHttpClient.execute(mContext, new HttpGet(downloadUrl));
                    if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                        HttpEntity entity = response.getEntity();
                        // A length of zero or below (unknown) skips progress updates, leaving the
                        // bar at its initial value.
                        long length = entity.getContentLength();
                        apkFile.getParentFile().mkdirs();
                        InputStream is = entity.getContent();
                        FileOutputStream fos = new FileOutputStream(apkFile);
                        byte[] buffer = new byte[4096];
                        long count = 0;
                        // Starts at -1 so the first computed percentage, even 0, is posted.
                        int shown = -1;
                        int len;
                        while ((len = is.read(buffer)) != -1) {
                            fos.write(buffer, 0, len);
                            count += len;
                            if (length > 0) {
                                // Example: length 200000 after one 4096-byte read gives 409600 /
                                // 200000 = 2, so the bar shows 2.
                                final int progress = (int) (count * 100 / length);
                                // Posting only on a new whole percent limits UI updates to at most
                                // about 101 per download.
                                if (progress != shown) {// 百分比变了才更新进度条
                                    shown = progress;
                                    mHandler.post(new Runnable() {
                                        public void run() {
                                            mProgressDialog.setProgress(progress);
                                        }
                                    });
                                }
                            }
                        }
                        fos.close();
                        is.close();
                        downloaded = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Copied into a final local so the anonymous Runnable can read it.
                final boolean success = downloaded;
                mHandler.post(new Runnable() {
                    public void run() {
                        mProgressDialog.dismiss();
                        if (success) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                            // Needed because mContext is typed as a plain Context, and starting an
                            // activity from a non-Activity context requires a new task.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        } else {
                            Utils.toast(mContext, "下载失败");
                            cancelCallback.result();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Called when the user declines the update or the download fails.
     */
    public interface CancelCallback {
        void result();
    }
}

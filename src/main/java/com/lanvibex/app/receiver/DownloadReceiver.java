/*
 * Reacts to DownloadManager broadcasts. When a download completes and its ID matches the one saved
 * in AppPreference, it announces success and installs the APK from the file URI reported by
 * MyApplication's DownloadManager. An exception during install is reported with an error message
 * instead. Notification clicks are accepted but do nothing.
 */
package com.lanvibex.app.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lanvibex.app.MyApplication;
import com.lanvibex.app.R;
import com.lanvibex.app.util.AppPreference;
import com.lanvibex.app.util.AppTool;
import com.lanvibex.app.util.LogUtils;

public class DownloadReceiver extends BroadcastReceiver {

    private static final String TAG = "UpdateAppHelperLog Download ";

    private Context mContext;

    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;
        String action = intent.getAction();
        //获得下载任务的编号
        long downloadID = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
        LogUtils.out(TAG + "DownLoad receiver downloadId = " + downloadID + " pref id = " + AppPreference.getInstance().getDownloadId());
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {//下载完成
            //获取下载管理器
            if (downloadID == AppPreference.getInstance().getDownloadId()) {
                DownloadManager downloadManager = MyApplication.getDownloadManager();
                Uri downloadUri = downloadManager.getUriForDownloadedFile(downloadID);
                try {
                    // The success message is spoken before installing, so a failed install is
                    // followed by the error message.
                    MyApplication.talk(R.string.download_success);
                    AppTool.installApk(mContext, downloadUri);
                } catch (Exception e) {
                    MyApplication.talk(R.string.download_install_error);
                }
            }
        } else if (DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(action)) {//下载通知栏点击
        }
    }

}

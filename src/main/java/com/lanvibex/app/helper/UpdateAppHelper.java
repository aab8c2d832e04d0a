/*
 * Compares the installed app version with one fetched from a remote version endpoint and, when
 * they differ, either shows an update dialog or enqueues an APK download through the system
 * DownloadManager. The id of the last enqueued download is kept in AppPreference, and
 * queryDownloadStatus reads it back to decide whether a new download may start: paused, pending
 * and running downloads block one, a finished one is handed to the installer, and a failed one is
 * removed so a new one can start. downLoadApp needs mUpdateInfo, which only a successful
 * checkAppVersion sets. An optional CheckVersionCallback hears onOver with whether versions differ
 * and onDealOver when handling ends.
 */
package com.lanvibex.app.helper;

import android.Manifest;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.webkit.MimeTypeMap;

import com.lanvibex.app.MyApplication;
import com.lanvibex.app.R;
import com.lanvibex.app.api.Api;
import com.lanvibex.app.api.ApiCallBack;
import com.lanvibex.app.bean.UpdateInfo;
import com.lanvibex.app.util.AppPreference;
import com.lanvibex.app.util.AppTool;
import com.lanvibex.app.util.JumpUtil;
import com.lanvibex.app.util.LogUtils;
import com.lanvibex.app.util.PermissionUtil;

/**
 * 检测更新帮助类
 */
@SuppressWarnings("ResultOfMethodCallIgnored")
public class UpdateAppHelper {

    private static final String TAG = "UpdateAppHelperLog ";

    /**
     * Every download is written to the public Downloads folder under this one fixed file name,
     * whatever remote version it holds.
     */
    public static final String DOWNLOAD_APK_PATH = Environment.DIRECTORY_DOWNLOADS;//下载更新的路径
    public static final String DOWNLOAD_APK_NAME = "chebutou_1_1_0.apk";//下载更新的apk名称

    /**
     * Used for resources, dialogs, the permission request and installing; it must be alive
     * whenever a network or dialog callback runs.
     */
    private AppCompatActivity activity;
    private DownloadManager mDownloadManager;//下载管理
    /**
     * Null until a version check succeeds; downLoadApp and both dialog buttons read it.
     */
    private UpdateInfo mUpdateInfo;//更新的应用的信息实体类
    private CheckVersionCallback checkVersionCallback;
    /**
     * Created at most once, since nothing resets it to null; while it is showing, download status
     * text goes into it instead of a toast.
     */
    private ProgressDialog progressDialog;
    /**
     * Cleared by its dismiss listener, so the next getUpdateDialog call builds a fresh dialog.
     */
    private AlertDialog updateDialog;//提醒的alert

    /**
     * onOver tells whether the version strings differ; onDealOver marks the end of handling, and
     * only the cancel button passes isForce from the update info with needToast true.
     */
    public interface CheckVersionCallback {
        void onOver(boolean isNeedUpdate, String localVersionName);

        void onDealOver(boolean isForce, boolean needToast);
    }

    public UpdateAppHelper(AppCompatActivity activity) {
        this.activity = activity;
        // queryDownloadStatus asks MyApplication for the manager again instead of using this
        // field.
        mDownloadManager = MyApplication.getDownloadManager();
    }

    public void checkAppVersion(boolean isAlert, CheckVersionCallback callback) {
        // The callback stays stored, so later calls to checkAppVersion(boolean) also report to it.
        this.checkVersionCallback = callback;
        checkAppVersion(isAlert);
    }

    /**
     * 检查app版本号
     *
     * @param isAlert true:弹出dialog提示;false:在设置按钮点击后进行状态判断及更新操作
     */
    public void checkAppVersion(boolean isAlert) {
        // The request runs asynchronously; all results arrive through the callback below.
        Api.xmlStore().getVersion().enqueue(new ApiCallBack<UpdateInfo>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onSuccess(String remoteMsg, UpdateInfo updateInfo) {
                LogUtils.out(TAG + "remote version = " + updateInfo.getVersion());
                LogUtils.out(TAG + "local version = " + AppTool.getApkVersion(activity));
                LogUtils.out(TAG + "force = " + updateInfo.getForce());
                mUpdateInfo = updateInfo;
                // Any difference in the strings counts as an update, not only a newer remote one:
                // local "1.2.0" against remote "1.1.0" also takes this branch.
                if (!AppTool.getApkVersion(activity).equals(updateInfo.getVersion())) {
                    if (checkVersionCallback != null) {
                        checkVersionCallback.onOver(true, updateInfo.getVersion());
                    }
                    // The request is answered later: a manual download waits for a check made with
                    // the permission granted.
                    boolean canWrite = PermissionUtil.requestPermissionWithCheck(activity,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE, 1002,
                            R.string.permission_write_external_storage);
                    // A failure while showing the dialog is only logged, and the callback then
                    // gets no onDealOver.
                    if (isAlert) {
                        try {
                            showUpdateDialog(updateInfo);
                        } catch (Exception e) {
                            LogUtils.out(TAG + "alert version error e = " + e.getMessage());
                        }
                    } else {
                        // Short-circuit order means downLoadApp runs only when write permission is
                        // already granted; a missing permission or a blocked download both end
                        // handling with onDealOver(false, false).
                        if (!canWrite || !downLoadApp()) {
                            if (checkVersionCallback != null) {
                                checkVersionCallback.onDealOver(false, false);
                            }
                        } else {
                            MyApplication.talk(R.string.download_start);
                        }
                    }
                } else {
                    // Equal versions report no update and end handling at once.
                    if (checkVersionCallback != null) {
                        checkVersionCallback.onOver(false, updateInfo.getVersion());
                        checkVersionCallback.onDealOver(false, false);
                    }
                    // Only a manual check tells the user the app is already current.
                    if (!isAlert) {
                        MyApplication.talk(R.string.download_not_need_update);
                    }
                    LogUtils.out(TAG + "the app is top version");
                }
            }

            @Override
            public void onFailure(String remoteMsg, UpdateInfo data) {
                // On a failed request the local version is reported and no update is assumed.
                if (checkVersionCallback != null) {
                    checkVersionCallback.onOver(false, AppTool.getApkVersion(activity));
                    checkVersionCallback.onDealOver(false, false);
                }
            }

        });
    }

    /**
     * 显示强制更新dialog
     */
    private void showForceDialog() {
        // Guard makes this run at most once per helper, since progressDialog is never cleared.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            if (mUpdateInfo != null) {
                progressDialog.setTitle(
                        String.format(activity.getResources().getString(R.string.download_title),
                                mUpdateInfo.getVersion()));
            }
            progressDialog.setMessage(activity.getResources().getString(R.string.download_running));
            progressDialog.setCancelable(true);
            progressDialog.show();
            // Any dismissal, including the back key allowed by setCancelable(true), closes every
            // activity, so a forced update cannot be skipped.
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    //结束程序
                    if (activity != null) {
                        JumpUtil.closeAllActivity(activity);
                    }
                }
            });
            // Hiding the update dialog also triggers its dismiss listener, which clears
            // updateDialog.
            getUpdateDialog().dismiss();
        }
    }

    private AlertDialog getUpdateDialog() {
        if (updateDialog == null) {
            // The dialog is not cancelable, so it closes only through one of its two buttons.
            updateDialog = new AlertDialog.Builder(activity)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // For a forced update the progress dialog is shown first, so status
                            // messages from downLoadApp land in it instead of toasts.
                            if (mUpdateInfo.isRequestForce()) {
                                showForceDialog();
                            }
                            //用户点击确定,走更新的逻辑
                            downLoadApp();
                            // A non-forced update ends handling here; a forced one leaves the user
                            // on the progress dialog.
                            if (!mUpdateInfo.isRequestForce() && checkVersionCallback != null) {
                                checkVersionCallback.onDealOver(false, false);
                            }
                        }
                    })
                    .setNeutralButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (checkVersionCallback != null) {
                                // Cancel passes whether the update is forced, with needToast true.
                                checkVersionCallback.onDealOver(mUpdateInfo.isRequestForce(), true);
                            }
                        }
                    })
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            updateDialog = null;
                        }
                    })
                    .setCancelable(false)
                    .create();
        }
        return updateDialog;
    }

    /**
     * 显示更新dialog
     */
    private void showUpdateDialog(UpdateInfo updateInfo) throws Exception {
        // Below API 17 nothing is shown and the callback gets no onDealOver.
        if (Build.VERSION.SDK_INT >= 17) {
            LogUtils.out(TAG + "the update request force ? " + updateInfo.isRequestForce());
            if (activity != null) {
                // False means an earlier download is still paused, pending or running, or has just
                // finished and been handed to the installer.
                if (!queryDownloadStatus()) {
                    //未在下载,判断是否为强制更新
                    if (updateInfo.isRequestForce()) {
                        showForceDialog();
                        queryDownloadStatus();//外面为false,里面走切换下载状态的流程
                    } else if (checkVersionCallback != null) {
                        checkVersionCallback.onDealOver(false, false);
                    }
                } else {
                    // No download blocks, so the dialog asks the user, showing the remote
                    // description as its message.
                    getUpdateDialog().setMessage(updateInfo.getDescription());
                    if (!getUpdateDialog().isShowing()) {
                        getUpdateDialog().show();
                    }
                }
            }
        }
    }

    /**
     * 下载应用
     *
     * @return 是否已开始下载
     */
    public boolean downLoadApp() {
        // The status check runs even when mUpdateInfo is null, with its side effects such as
        // installing a finished download or removing a failed one.
        if (queryDownloadStatus() && mUpdateInfo != null) {
            LogUtils.out(TAG + "not return the download url = " + mUpdateInfo.getUrl());
            String url = mUpdateInfo.getUrl();
            // Only the parsed URI is trimmed; the extension for the MIME type comes from the
            // untrimmed URL.
            Uri resource = Uri.parse(url.trim());
            DownloadManager.Request request = new DownloadManager.Request(resource);
            // Both Wi-Fi and mobile data are allowed, but not while roaming.
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
            request.setAllowedOverRoaming(false);
            MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
            // For a URL ending in "app.apk" the extension is "apk" and the type comes from
            // MimeTypeMap; an unknown extension yields null.
            String mimeString = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
            request.setMimeType(mimeString);
            request.setVisibleInDownloadsUi(true);

            //在通知栏中显示，默认就是显示的
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
            //sdcard的目录下的download文件夹
            request.setDestinationInExternalPublicDir(DOWNLOAD_APK_PATH, DOWNLOAD_APK_NAME);
            request.setTitle(String.format(activity.getResources().getString(R.string.download_title),
                    mUpdateInfo.getVersion()));
            //将下载请求加入下载队列
            long downloadId = mDownloadManager.enqueue(request);
            LogUtils.out(TAG + "the download started id = " + downloadId);
            MyApplication.talk(R.string.download_start);
            // Storing the id lets later queryDownloadStatus calls find this download; it replaces
            // any earlier id.
            AppPreference.getInstance().setDownloadId(downloadId);
            return true;
        }
        return false;
    }

    /**
     * 展示下载状态
     *
     * @param resId 状态文字的资源id
     */
    private void showDownloadMessage(int resId) {
        // Status text goes into the progress dialog while it is visible, otherwise it becomes a
        // toast.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setMessage(activity.getResources().getString(resId));
        } else {
            MyApplication.talk(resId);
        }
    }

    /**
     * 检查下载状态,ture: 需要执行下载; false: 不继续执行下载
     */
    public boolean queryDownloadStatus() {
        DownloadManager.Query query = new DownloadManager.Query();
        // The id is -1 after a finished download; an id with no record gives an empty cursor.
        query.setFilterById(AppPreference.getInstance().getDownloadId());
        Cursor cursor = MyApplication.getDownloadManager().query(query);
        // Stays true when no row matches or the status is not one of the cases below, letting a
        // new download start.
        boolean needCountinue = true;
        if (cursor.moveToFirst()) {
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            String fileName = null;
            // From API 24 the path comes from the local URI column rather than the local filename
            // column; fileName is only logged.
            if (Build.VERSION.SDK_INT > 23) {
                int fileUriIdx = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
                String fileUri = cursor.getString(fileUriIdx);
                if (fileUri != null) {
                    fileName = Uri.parse(fileUri).getPath();
                }
            } else {
                int fileNameIdx = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME);
                fileName = cursor.getString(fileNameIdx);
            }
            switch (status) {
                // Paused, pending and running downloads all block a new one; only pending shows no
                // message.
                case DownloadManager.STATUS_PAUSED:
                    LogUtils.out(TAG + "download pause");
                    showDownloadMessage(R.string.download_pause);
                    needCountinue = false;
                    break;
                case DownloadManager.STATUS_PENDING:
                    LogUtils.out(TAG + "download pending");
                    needCountinue = false;
                    break;
                case DownloadManager.STATUS_RUNNING:
                    LogUtils.out(TAG + "download running");
                    showDownloadMessage(R.string.download_running);
                    needCountinue = false;
                    break;
                // The finished file is installed through the content URI DownloadManager gives for
                // the stored id.
                case DownloadManager.STATUS_SUCCESSFUL:
                    LogUtils.out(TAG + "download successful,fileName = " + fileName);
                    //完成
                    try {
                        showDownloadMessage(R.string.download_success);
                        AppTool.installApk(activity,
                                MyApplication.getDownloadManager().getUriForDownloadedFile(
                                        AppPreference.getInstance().getDownloadId()));
                    } catch (Exception e) {
                        MyApplication.talk(R.string.download_install_error);
                    }
                    // Reset whether or not installing threw, so the next query no longer matches
                    // this download.
                    AppPreference.getInstance().setDownloadId(-1L);
                    needCountinue = false;
                    break;
                case DownloadManager.STATUS_FAILED:
                    //清除已下载的内容，重新下载
                    LogUtils.out(TAG + "download failed,clear and again");
                    // The failed entry is removed and true is returned so the caller enqueues a
                    // new download.
                    MyApplication.getDownloadManager().remove(AppPreference.getInstance().getDownloadId());
                    showDownloadMessage(R.string.download_faild);
                    needCountinue = true;
                    break;
            }

        }
        // Closed after the row is read, on every status path.
        cursor.close();
        LogUtils.out(TAG + "return needCountinue = " + needCountinue);
        return needCountinue;
    }


}

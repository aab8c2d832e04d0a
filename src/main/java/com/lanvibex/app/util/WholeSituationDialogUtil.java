/*
 * Shows an alert dialog whose positive button opens PushHelpActivity through JumpUtil and whose
 * negative button only closes it. Each instance tracks only its own dialog.
 */
package com.lanvibex.app.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.lanvibex.app.R;
import com.lanvibex.app.ui.activity.PushHelpActivity;

/**
 * 报警推送迟到的全局提示：报警推送晚到五分钟以上时，提示用户按说明检查手机的推送权限设置。
 * 同一时间只显示一个提示框。
 */
public class WholeSituationDialogUtil {

    private AlertDialog mDialog;

    public void showDialog(final Activity activity) {
        // A call while this instance's dialog is still up does nothing, so repeated late pushes
        // stack no dialogs. Once it is dismissed, the next call builds a new dialog on the given
        // activity.
        if (mDialog != null && mDialog.isShowing()) {
            return;
        }
        mDialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.help_messages_not_received_or_delayed)
                .setMessage("报警消息晚到了5分钟以上，手机可能限制了本应用的推送。请按说明打开推送相关的权限。")
                .setPositiveButton(R.string.permission_settings_description, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JumpUtil.toOtherActivity(activity, PushHelpActivity.class);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
        mDialog.show();
    }
}

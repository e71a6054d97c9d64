package com.velvolix.mobileoa.oa.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 功能描述：确认对话框；同一时间只保留一个，dismissAll 关闭它
 */
public class DialogUtils {
    private static AlertDialog dialog;

    public interface ConfirmCallback {
        void sure(String msg);
    }

    /**
     * Shows a dialog with the title and message; 确定 calls back with the message. cancelable lets
     * back and outside taps close it, showCancel adds a 取消 button.
     */
    public static void showConfirmDialog(final ConfirmCallback callback, boolean cancelable, Context context,
                                         boolean showCancel, String title, final String msg) {
        dismissAll();
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
                .setCancelable(cancelable)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        callback.sure(msg);
                    }
                });
        if (showCancel) {
            builder.setNegativeButton("取消", null);
        }
        dialog = builder.show();
    }

    public static void dismissAll() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}

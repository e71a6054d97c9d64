/*
 * Builds a loading indicator in code: a vertical, dark translucent panel with a progress bar above
 * the white text 加载中…, while the window style comes from the theme passed in.
 */
package com.velvolix.mobileoa.oa.popupwindow;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 功能描述：加载中对话框，样式由调用者给出
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Padding is in raw pixels, not dp, so the panel looks smaller on denser screens.
        layout.setPadding(40, 40, 40, 40);
        layout.setBackgroundColor(0xcc000000);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText("加载中…");
        text.setTextColor(0xffffffff);
        layout.addView(text);
        setContentView(layout);
    }
}

/*
 * Stand-in for the Radaee PDF library's PDFThumbView (a renderer, not rebuilt here): one row per
 * page, the current page marked; a tap on a row tells the listener.
 */
package com.radaee.util;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.radaee.pdf.Document;
import com.radaee.view.PDFViewThumb;

public class PDFThumbView extends PDFViewThumb {
    private int current = -1;

    public PDFThumbView(Context context) {
        super(context);
    }

    public void thumbOpen(Document document, final PDFThumbListener listener) {
        removeAllViews();
        for (int i = 0; i < document.GetPageCount(); i++) {
            final int page = i;
            TextView row = new TextView(getContext());
            row.setText(String.valueOf(i + 1));
            row.setPadding(16, 16, 16, 16);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.OnPageClicked(page);
                }
            });
            addView(row);
        }
    }

    /** Marks the page now shown. */
    public void thumbGotoPage(int pageno) {
        if (current >= 0 && current < getChildCount()) {
            getChildAt(current).setBackgroundColor(Color.TRANSPARENT);
        }
        current = pageno;
        if (pageno >= 0 && pageno < getChildCount()) {
            getChildAt(pageno).setBackgroundColor(Color.LTGRAY);
        }
    }

    /** A page was tapped in the reader: the same mark. */
    public void thumbUpdatePage(int pageno) {
        thumbGotoPage(pageno);
    }

    public void thumbClose() {
        removeAllViews();
    }
}

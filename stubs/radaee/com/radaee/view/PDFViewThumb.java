/*
 * Stand-in for the Radaee PDF library's thumbnail strip base: a vertical list of page numbers
 * whose listener hears which page was picked.
 */
package com.radaee.view;

import android.content.Context;
import android.widget.LinearLayout;

public class PDFViewThumb extends LinearLayout {
    public interface PDFThumbListener {
        void OnPageClicked(int pageno);
    }

    public PDFViewThumb(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }
}

/*
 * Stand-in for the Radaee PDF library's thumbnail strip base: a vertical list of page numbers
 * whose listener hears which page was picked.
 */
package com.radaee.a;

import android.content.Context;
import android.widget.LinearLayout;

public class l extends LinearLayout {
    public interface a_2 {
        void c(int pageno);
    }

    public l(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }
}

/* Stand-in for the Radaee PDF library's unit helper: dp to pixels. */
package com.radaee.util;

import android.content.Context;

public class b_2 {
    public static int a(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

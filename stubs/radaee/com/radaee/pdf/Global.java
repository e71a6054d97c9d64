/* Stand-in for the Radaee PDF library's Global: library set-up and release, nothing to hold here. */
package com.radaee.pdf;

import android.app.Activity;

public class Global {
    public static void Init(Activity activity) {
    }

    public static void RemoveTmp() {
    }
}

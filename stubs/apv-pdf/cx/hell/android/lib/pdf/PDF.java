/*
 * Stand-in for the APV PDF renderer's native library entry point (a renderer, not rebuilt here).
 */
package cx.hell.android.lib.pdf;

import android.content.Context;

public class PDF {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }
}

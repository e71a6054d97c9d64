/*
 * Initializes the PDF library once when the application process starts, before any activity is
 * created; low memory only logs a warning.
 */
package cx.hell.android.pdfview;

import android.app.Application;
import android.util.Log;

import cx.hell.android.lib.pdf.PDF;

public class APVApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		PDF.init(this);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		Log.w("cx.hell.android.pdfview", "onLowMemory");
	}
}

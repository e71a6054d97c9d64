/*
 * Displays a bundled HTML about page: the raw resource is read whole into a string and loaded into
 * the layout's WebView as UTF-8 HTML.
 */
package cx.hell.android.pdfview;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.webkit.WebView;

import com.velvolix.mobileoa.R;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class AboutPDFViewActivity extends Activity {

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.activity_about_pdf_view);
		WebView v = (WebView) findViewById(R.id.about_webview);
		String aboutHtml;
		Resources res = getResources();
		InputStream aboutHtmlInputStream = new BufferedInputStream(
				res.openRawResource(R.raw.about));
		try {
			// A read failure is rethrown unchecked, so the activity fails at creation instead of
			// showing an empty page.
			aboutHtml = StreamUtils.readString(aboutHtmlInputStream);
			aboutHtmlInputStream.close();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		v.loadData(aboutHtml, "text/html", "utf-8");

	}

}

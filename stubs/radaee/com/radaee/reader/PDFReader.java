/*
 * Stand-in for the Radaee PDF library's PDFReader view (a renderer, not rebuilt here): it shows
 * "page n / N" of the opened document; a tap turns to the next page, and the listener hears each
 * page change.
 */
package com.radaee.reader;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.radaee.pdf.Document;

public class PDFReader extends TextView {
    public interface a_2 {
        void b(int pageno);

        void a(int pageno);

        void a(String text);
    }

    private Document document;
    private a_2 listener;
    private int page;

    public PDFReader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (document != null && page + 1 < document.GetPageCount()) {
                    a(page + 1);
                    listener.a(page);
                }
            }
        });
    }

    public void a(Document document, boolean dark, a_2 listener) {
        this.document = document;
        this.listener = listener;
        a(0);
    }

    /** Goes to a page (from zero) and tells the listener. */
    public void a(int pageno) {
        page = pageno;
        setText("page " + (page + 1) + " / " + document.GetPageCount());
        listener.b(page);
    }

    public void a() {
        document = null;
    }
}

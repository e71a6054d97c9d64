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
    public interface PDFReaderListener {
        void OnPageChanged(int pageno);

        void OnPageModified(int pageno);

        void OnSelectEnd(String text);
    }

    private Document document;
    private PDFReaderListener listener;
    private int page;

    public PDFReader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (document != null && page + 1 < document.GetPageCount()) {
                    PDFGotoPage(page + 1);
                }
            }
        });
    }

    public void PDFOpen(Document document, boolean dark, PDFReaderListener listener) {
        this.document = document;
        this.listener = listener;
        PDFGotoPage(0);
    }

    /** Goes to a page (from zero) and tells the listener. */
    public void PDFGotoPage(int pageno) {
        page = pageno;
        setText("page " + (page + 1) + " / " + document.GetPageCount());
        listener.OnPageChanged(page);
    }

    public void PDFClose() {
        document = null;
    }
}

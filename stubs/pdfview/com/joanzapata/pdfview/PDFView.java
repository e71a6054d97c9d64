/*
 * Stand-in for android-pdfview's PDFView (a renderer, not rebuilt here): it reads the file's page
 * count with PDFBox, shows "page n / N", turns to the next page on a tap and reports loading and
 * page changes (pages count from 1).
 */
package com.joanzapata.pdfview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.joanzapata.pdfview.listener.OnLoadCompleteListener;
import com.joanzapata.pdfview.listener.OnPageChangeListener;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;

import java.io.File;
import java.io.IOException;

/**
 * Shows page numbers as text instead of rendering pages, and a tap turns to the next page; load()
 * reads the file on the calling thread, where android-pdfview decodes in the background.
 */
public class PDFView extends TextView {
    private int page;
    private int pageCount;
    private OnPageChangeListener pageListener;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (page < pageCount) {
                    showPage(page + 1);
                }
            }
        });
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    private void showPage(int number) {
        page = number;
        setText("page " + page + " / " + pageCount);
        if (pageListener != null) {
            pageListener.onPageChanged(page, pageCount);
        }
    }

    public class Configurator {
        private final File file;
        private OnLoadCompleteListener loadListener;
        private OnPageChangeListener changeListener;
        private int defaultPage = 1;

        Configurator(File file) {
            this.file = file;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            loadListener = listener;
            return this;
        }

        public Configurator defaultPage(int number) {
            defaultPage = number;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            changeListener = listener;
            return this;
        }

        public void load() {
            pageCount = 0;
            try (PDDocument pdf = Loader.loadPDF(file)) {
                pageCount = pdf.getNumberOfPages();
            } catch (IOException e) {
                setText(e.getMessage());
            }
            pageListener = changeListener;
            if (loadListener != null) {
                loadListener.loadComplete(pageCount);
            }
            showPage(Math.min(defaultPage, pageCount));
        }
    }
}

/*
 * Stand-in for the Radaee PDF library's Document (a renderer, not rebuilt here): it opens a file by
 * path with the library's result codes (0 opened, -10 no such file, -3 not a PDF) and counts the
 * file's pages, read with PDFBox.
 */
package com.radaee.pdf;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;

import java.io.File;
import java.io.IOException;

public class Document {
    private int pageCount;

    public int Open(String path, String password) {
        File file = new File(path);
        if (!file.isFile()) {
            return -10;
        }
        try (PDDocument pdf = Loader.loadPDF(file, password == null ? "" : password)) {
            pageCount = pdf.getNumberOfPages();
            return 0;
        } catch (IOException e) {
            return -3;
        }
    }

    /** The number of pages of the opened file. */
    public int GetPageCount() {
        return pageCount;
    }

    public void Close() {
        pageCount = 0;
    }
}

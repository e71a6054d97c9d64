/*
 * Stand-in for the Radaee PDF library's Document (a renderer, not rebuilt here): it opens a file by
 * path with the library's result codes (0 opened, -10 no such file, -3 not a PDF) and counts the
 * file's pages.
 */
package com.radaee.pdf;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Document {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");
    private int pageCount;

    public int a(String path, String password) {
        File file = new File(path);
        if (!file.isFile()) {
            return -10;
        }
        try {
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
            if (!text.startsWith("%PDF-")) {
                return -3;
            }
            Matcher m = PAGE.matcher(text);
            pageCount = 0;
            while (m.find()) {
                pageCount++;
            }
            return 0;
        } catch (IOException e) {
            return -10;
        }
    }

    /** The number of pages of the opened file. */
    public int GetPageCount() {
        return pageCount;
    }

    public void a() {
        pageCount = 0;
    }
}

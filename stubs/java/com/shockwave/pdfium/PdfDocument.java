// Stand-in for PdfiumAndroid's PdfDocument: page count and document info read from the PDF file's own text (no rendering).
package com.shockwave.pdfium;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PdfDocument {

    private int pageCount;
    private final Meta meta = new Meta();

    /** Reads a PDF file; IOException if it is missing or not a PDF. Page objects in compressed streams are not seen (then 1 page). */
    public static PdfDocument read(File file) throws IOException {
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF")) throw new IOException("not a PDF file: " + file);
        PdfDocument doc = new PdfDocument();
        Matcher m = Pattern.compile("/Type\\s*/Page(?!s)").matcher(text);
        while (m.find()) doc.pageCount++;
        doc.pageCount = Math.max(1, doc.pageCount);
        Meta meta = doc.meta;
        meta.title = info(text, "Title");
        meta.author = info(text, "Author");
        meta.subject = info(text, "Subject");
        meta.keywords = info(text, "Keywords");
        meta.creator = info(text, "Creator");
        meta.producer = info(text, "Producer");
        meta.creationDate = info(text, "CreationDate");
        meta.modDate = info(text, "ModDate");
        return doc;
    }

    private static String info(String text, String key) {
        // Only literal (...) strings match, with backslash escapes kept as written; hex strings
        // are not matched and nothing is decoded, whereas PdfiumCore returns decoded meta text.
        Matcher m = Pattern.compile("/" + key + "\\s*\\(((?:\\\\.|[^\\\\)])*)\\)").matcher(text);
        return m.find() ? m.group(1) : "";
    }

    public int getPageCount() {
        return pageCount;
    }

    public Meta getMeta() {
        return meta;
    }

    public static class Meta {
        String title, author, subject, keywords, creator, producer, creationDate, modDate;

        public String getTitle() {
            return title;
        }

        public String getAuthor() {
            return author;
        }

        public String getSubject() {
            return subject;
        }

        public String getKeywords() {
            return keywords;
        }

        public String getCreator() {
            return creator;
        }

        public String getProducer() {
            return producer;
        }

        public String getCreationDate() {
            return creationDate;
        }

        public String getModDate() {
            return modDate;
        }
    }

    /**
     * Nothing here fills these bookmarks; in PdfiumAndroid, PdfiumCore.getTableOfContents builds
     * them.
     */
    public static class Bookmark {
        private final List<Bookmark> children = new ArrayList<>();
        String title;
        long pageIdx;

        public List<Bookmark> getChildren() {
            return children;
        }

        public boolean hasChildren() {
            return !children.isEmpty();
        }

        public String getTitle() {
            return title;
        }

        public long getPageIdx() {
            return pageIdx;
        }
    }
}

/*
 * Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer, not served here; the real one
 * renders with the native pdfium library): the PDF view. It renders no pages. fromFile(...)...load()
 * takes the file, counts its pages as the page objects ("/Type /Page") written plainly in the file
 * (page objects inside compressed object streams are not seen), and draws the file name, the page
 * count and, with a scroll handle, the current page as text; the same text is its content
 * description. The swipe, spacing, annotation and antialiasing options draw nothing here.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {

    // "/Type /Page" but not "/Type /Pages" (the page tree).
    private static final Pattern PAGE_OBJECT = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String[] lines = new String[0];
    private int pageCount;
    private int currentPage;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(16 * getResources().getDisplayMetrics().density);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public int getPageCount() {
        return pageCount;
    }

    /** Zero-based. */
    public int getCurrentPage() {
        return currentPage;
    }

    private void load(File file, int defaultPage, boolean showPageNumber) {
        try {
            pageCount = countPages(file);
            currentPage = Math.max(0, Math.min(defaultPage, pageCount - 1));
            lines = showPageNumber
                    ? new String[]{file.getName(), pageCount + " pages", "page " + (currentPage + 1) + " / " + pageCount}
                    : new String[]{file.getName(), pageCount + " pages"};
        } catch (IOException e) {
            pageCount = 0;
            currentPage = 0;
            lines = new String[]{file.getName(), "cannot be read: " + e.getMessage()};
        }
        setContentDescription(TextUtils.join("\n", lines));
        invalidate();
    }

    private static int countPages(File file) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, read);
            }
        } finally {
            in.close();
        }
        Matcher matcher = PAGE_OBJECT.matcher(bytes.toString("ISO-8859-1"));
        int count = 0;
        while (matcher.find()) {
            count++;
        }
        return count;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float lineHeight = paint.getTextSize() * 1.5f;
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], getPaddingLeft() + lineHeight / 2, getPaddingTop() + lineHeight * (i + 1), paint);
        }
    }

    /** The options of one load, set one call at a time and applied by load(). */
    public class Configurator {

        private final File file;
        private int defaultPage;
        private boolean showPageNumber;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            return this;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            return this;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            return this;
        }

        public Configurator scrollHandle(DefaultScrollHandle scrollHandle) {
            showPageNumber = scrollHandle != null;
            return this;
        }

        public Configurator spacing(int spacing) {
            return this;
        }

        public Configurator enableAntialiasing(boolean antialiasing) {
            return this;
        }

        public void load() {
            PDFView.this.load(file, defaultPage, showPageNumber);
        }
    }
}

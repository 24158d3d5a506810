/*
 * Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer, not served here): the handle that
 * shows the page number beside a PDFView. The stand-in draws no handle of its own: a PDFView given
 * one adds the current page number ("page 1 / 3") to the text it draws.
 */
package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;

public class DefaultScrollHandle {

    public DefaultScrollHandle(Context context) {
    }
}

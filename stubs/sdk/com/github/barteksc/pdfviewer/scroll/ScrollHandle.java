// Stand-in for AndroidPdfViewer's com.github.barteksc.pdfviewer.scroll.ScrollHandle: the page
// indicator a PDFView shows beside the document.
package com.github.barteksc.pdfviewer.scroll;

import com.github.barteksc.pdfviewer.PDFView;

public interface ScrollHandle {

    /** Attaches the handle to the view showing the document. */
    void setupLayout(PDFView pdfView);

    /** Shows the current page, counted from 1. */
    void setPageNum(int pageNum);
}

// Stand-in for AndroidPdfViewer's com.github.barteksc.pdfviewer.PDFView (2.x API; the real one
// renders pages with Pdfium, which is not available here). It opens the document (fromAsset reads
// it through the context's AssetManager), counts its pages (the "/Type /Page" objects) and draws
// each page as a blank A4-shaped sheet, from the default page down, scaled by the zoom, with the
// spacing between sheets. A missing or unreadable asset fails load() with a RuntimeException
// around the IOException (FileNotFoundException for a missing file).
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.github.barteksc.pdfviewer.scroll.ScrollHandle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends RelativeLayout {

    /** A page object's type entry; "/Pages" (the page tree) does not match. */
    private static final Pattern PAGE_OBJECT = Pattern.compile("/Type\\s*/Page(?![A-Za-z0-9])");
    private static final float A4_RATIO = 297f / 210f;

    private final Paint mPagePaint = new Paint();
    private final Paint mBorderPaint = new Paint();
    private int mPageCount;
    private int mCurrentPage;
    private int mSpacing;
    private float mZoom = 1f;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        mPagePaint.setColor(Color.WHITE);
        mBorderPaint.setColor(Color.LTGRAY);
        mBorderPaint.setStyle(Paint.Style.STROKE);
    }

    public Configurator fromAsset(String assetName) {
        return new Configurator(assetName);
    }

    /** Zooms to the given scale; the stand-in has no animation frames and jumps there. */
    public void zoomWithAnimation(float scale) {
        mZoom = scale;
        invalidate();
    }

    public int getPageCount() {
        return mPageCount;
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float pageWidth = getWidth() * mZoom;
        float pageHeight = pageWidth * A4_RATIO;
        float left = (getWidth() - pageWidth) / 2;
        float top = 0;
        for (int page = mCurrentPage; page < mPageCount && top < getHeight(); page++) {
            canvas.drawRect(left, top, left + pageWidth, top + pageHeight, mPagePaint);
            canvas.drawRect(left, top, left + pageWidth, top + pageHeight, mBorderPaint);
            top += pageHeight + mSpacing;
        }
    }

    private void show(int pageCount, int defaultPage, int spacing, ScrollHandle scrollHandle) {
        mPageCount = pageCount;
        mCurrentPage = Math.max(0, Math.min(defaultPage, pageCount - 1));
        mSpacing = spacing;
        if (scrollHandle != null) {
            scrollHandle.setupLayout(this);
            scrollHandle.setPageNum(mCurrentPage + 1);
        }
        invalidate();
    }

    private static int countPages(byte[] document) {
        // ISO-8859-1 keeps one char per byte, so binary streams cannot break the ASCII keywords.
        Matcher matcher = PAGE_OBJECT.matcher(new String(document, java.nio.charset.StandardCharsets.ISO_8859_1));
        int count = 0;
        while (matcher.find()) {
            count++;
        }
        return count;
    }

    public class Configurator {

        private final String mAssetName;
        private int mDefaultPage;
        private ScrollHandle mScrollHandle;
        private int mSpacing;

        private Configurator(String assetName) {
            mAssetName = assetName;
        }

        public Configurator defaultPage(int defaultPage) {
            mDefaultPage = defaultPage;
            return this;
        }

        public Configurator scrollHandle(ScrollHandle scrollHandle) {
            mScrollHandle = scrollHandle;
            return this;
        }

        /** Space between pages, in dp. */
        public Configurator spacing(int spacing) {
            mSpacing = spacing;
            return this;
        }

        public void load() {
            byte[] document;
            try {
                document = read(getContext().getAssets().open(mAssetName));
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            int spacingPx = Math.round(mSpacing * getResources().getDisplayMetrics().density);
            show(countPages(document), mDefaultPage, spacingPx, mScrollHandle);
        }

        private byte[] read(InputStream in) throws IOException {
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return out.toByteArray();
            } finally {
                in.close();
            }
        }
    }
}

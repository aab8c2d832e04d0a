/*
 * Draws a battery gauge: an outlined frame with a terminal nub, ten cells coloured by value out of
 * max, a percentage label with a marker line pointing into the cell that holds the value, and an
 * optional shade over the interior. onSizeChanged derives the top gap and the battery width from
 * the height. Each onDraw rebuilds the paints and cell rectangles, then draws the frame, cells,
 * label and shade in that order. While the value maps into a cell, drawText schedules the next
 * frame, which drives the flashing that startFlash arms.
 */
package com.lanvibex.app.ui.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.lanvibex.app.R;
import com.lanvibex.app.util.AppTool;

/**
 * 设备电量展示
 */
public class BatteryView extends View {
    /**
     * 最大值
     */
    private int max = 100;
    /**
     * 当前值
     */
    private int value =  100;
    /**
     * 外框宽度
     */
    private int frameWidth = AppTool.dip2px(getContext(), 10);
    /**
     * 格子之间的间隔
     */
    private int devPadding = AppTool.dip2px(getContext(), 2);
    /**
     * 格子和框之间的间隔
     */
    private int framePadding = AppTool.dip2px(getContext(), 4);
    /**
     * 顶部和框之间的间隔
     */
    private int textPadding = AppTool.dip2px(getContext(), 44);
    /**
     * 文字
     */
    private Paint textPaint = new Paint();
    /**
     * 外框
     */
    private Paint framePaint = new Paint();
    /**
     * 格子
     */
    private Paint devPaint = new Paint();
    /**
     * 阴影
     */
    private Paint shadowPaint = new Paint();
    private int colorBlue = getResources().getColor(R.color.base_blue_light);
    private int colorGreen = getResources().getColor(R.color.base_green);
    private int colorRed = getResources().getColor(R.color.base_red);
    private int colorLightGreen = getResources().getColor(R.color.base_green_light);
    private int colorShadow = getResources().getColor(R.color.base_shadow27);
    private RectF[] rectFs = new RectF[10];
    /**
     * 最小单位
     */
    private int minPart = 5;
    /**
     * 控件宽高
     */
    private int mHeight, mWidth;
    /**
     * 是否需要阴影
     */
    private boolean requestShadow = false;
    /**
     * 小于15%闪烁
     */
    private long flashTime = 300;
    private long startFlashTime = -1;
    private int flashCount = 5;
    private long currentCount = 0;

    public BatteryView(Context context) {
        super(context);
    }

    public BatteryView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BatteryView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * textPadding is recomputed as half the height minus the frame stroke and inner gap, and
     * mWidth keeps the frame at a 617:197 width-to-height ratio. Example: h = 200 with frameWidth
     * 20 and framePadding 8 px gives textPadding 72, a frame height of 128 and mWidth 400.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        textPadding = h / 2 - frameWidth - framePadding;
        mHeight = h;
        mWidth = (int) ((h - textPadding) / 197f * 617f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        initPaints();
        drawFrame(canvas);
        drawDevs(canvas);
        drawText(canvas);
        drawShadow(canvas);
    }

    private void initPaints() {
        //文字
        textPaint.setColor(colorLightGreen);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(getResources().getDimension(R.dimen.font_size_20));
        textPaint.setFakeBoldText(true);
        //外框
        framePaint.setColor(colorBlue);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(frameWidth);
        framePaint.setAntiAlias(true);
        framePaint.setStrokeJoin(Paint.Join.ROUND);
        framePaint.setStrokeCap(Paint.Cap.ROUND);
        //阴影
        shadowPaint.setStyle(Paint.Style.FILL);
        shadowPaint.setColor(colorShadow);
        shadowPaint.setAntiAlias(true);
        //格子
        devPaint.setStyle(Paint.Style.FILL);
        devPaint.setAntiAlias(true);
    }

    public void setRequestShadow(boolean requestShow) {
        this.requestShadow = requestShow;
    }

    /**
     * The rectangle fills exactly the inside of the frame stroke: left, top and bottom lie one
     * frameWidth in from the frame's outer edges, and mWidth − 2 × frameWidth is the inner side of
     * the right stroke.
     */
    private void drawShadow(Canvas canvas) {
        if (requestShadow) {
            float left = getBX() + frameWidth;
            float top = textPadding + frameWidth;
            float right = getBX() + mWidth - frameWidth * 2;
            float bottom = mHeight - frameWidth;
            canvas.drawRect(left, top, right, bottom, shadowPaint);
        }
    }

    /**
     * 画出外框
     * @param canvas canvas
     */

    private void drawFrame(Canvas canvas) {
        // The stroke is centred on the rectangle, so each side is inset by half of frameWidth to
        // keep the outer edge on the battery bounds; the right side is pulled in by 1.5 ×
        // frameWidth, leaving the last frameWidth of mWidth for the nub.
        float frameHeight = mHeight - textPadding;
        //矩形框的坐标位置
        float left = getBX() + frameWidth / 2;
        float top = textPadding + frameWidth / 2;
        float right = getBX() + mWidth - frameWidth / 2 * 3;
        float bottom = mHeight - frameWidth / 2;
        framePaint.setStrokeWidth(frameWidth);
        canvas.drawRect(left, top, right, bottom, framePaint);

        //电池口的坐标位置
        framePaint.setStrokeWidth(frameWidth * 2);
        // The nub is a line centred frameWidth in from the right end, so its doubled stroke
        // overlaps the frame's right stroke; it spans the middle third of the frame height,
        // lengthened by the round caps.
        canvas.drawLine(getBX() + mWidth - frameWidth, textPadding + frameHeight / 3f, getBX() + mWidth - frameWidth, mHeight - frameHeight / 3f, framePaint);
    }

    /**
     * Cells before the current index are green, the cell holding the value light green and later
     * cells red; index 10 (value above max) paints all green and a negative index all red.
     * Example: 37 of 100 gives index 3, so cells 0–2 are green, 3 light green and 4–9 red.
     */
    private void drawDevs(Canvas canvas) {
        initRectFs();
        int index = getCurIndex();
        //颜色变幻
        for (int i = 0; i < rectFs.length; i++) {
            if (index >= 0 && index < rectFs.length) {
                //当前数值在最大值和最小值之间
                if (i > index) {
                    //当前格子大于当前值
                    devPaint.setColor(colorRed);
                } else if (i >= 0 && i < index) {
                    //当前值在最大最小之间且前面部分
                    devPaint.setColor(colorGreen);
                } else if (i == index) {
                    //当前值在当前格子
                    devPaint.setColor(colorLightGreen);
                }
            } else if (index < 0) {
                //小于最小值
                devPaint.setColor(colorRed);
            } else if (index >= rectFs.length) {
                //大于最大值
                devPaint.setColor(colorGreen);
            }
            canvas.drawRect(rectFs[i], devPaint);
        }
    }

    public void startFlash() {
        startFlashTime = SystemClock.elapsedRealtime();
    }

    private void drawText(Canvas canvas) {
        int index = getCurIndex();
        //文字
        if (index >= 0 && index < rectFs.length) {
            //当前值再最大值和最小值之间
            //当前格子内的偏移时个
            int i = (int) ((value / (float) max * 100 % 10) / 10 * minPart);
            //当前格子每份的宽度
            float lineWidth = rectFs[0].width() / minPart;
            // i maps the units digit of the percentage onto one of minPart fifths of the cell, and
            // x is that fifth's centre. Example: 37 of 100 gives 7 % 10 = 7, 0.7 × 5 = 3.5,
            // truncated to 3, so the marker sits in the fourth fifth of cell 3.
            float x = rectFs[index].left + i * lineWidth + lineWidth / 2;
            // At value == max the index is 9 but the digit is 0, so the marker moves to the last
            // fifth of the last cell.
            if (value == max) {
                x += (minPart - 1) * lineWidth;
            }
            float startY = rectFs[0].top;
            float textSize = textPaint.descent() - textPaint.ascent();
            float endY = textSize / 4 * 3;
            textPaint.setStrokeWidth(lineWidth * 2);
            if (value <= 15) {
                textPaint.setColor(colorRed);
                // After startFlash, each frame arriving more than flashTime (300 ms) after the
                // last flash shows the label light green for that one frame and restarts the
                // timer; counts 0 through 5 pass, giving six flashes, then the next frame clears
                // the state.
                if (startFlashTime != -1 && currentCount <= flashCount) {
                    long currentTime = SystemClock.elapsedRealtime();
                    if (currentTime - startFlashTime > flashTime) {
                        textPaint.setColor(colorLightGreen);
                        textPaint.setStrokeWidth(lineWidth * 3);
                        startFlashTime = currentTime;
                        currentCount++;
                    }
                } else if (currentCount > flashCount) {
                    startFlashTime = -1;
                    currentCount = 0;
                }
            } else {
                textPaint.setColor(colorLightGreen);
            }
            canvas.drawText(value + "%", x, endY - 4, textPaint);
            textPaint.setStrokeWidth(lineWidth);
            textPaint.setColor(colorLightGreen);
            canvas.drawLine(x, startY, x, endY + frameWidth / 3, textPaint);
            // Requests the next frame after flashTime / 10 = 30 ms, so redrawing continues for as
            // long as the index stays within the cells, flashing or not.
            postInvalidateDelayed(flashTime / 10);
        }
    }

    /**
     * Maps value to a cell: 0 gives 0, exactly max gives 9, above max gives 10, otherwise value /
     * max × 10 truncated, so 99 of 100 gives 9 and 9 of 100 gives 0.
     */
    private int getCurIndex() {
        //当前值得index
        return value == 0 ? 0 : value == max ? rectFs.length - 1 : value > max ? rectFs.length : (int) ((float) value / max * rectFs.length);
    }

    /**
     * Splits the room inside the frame and inner gap into ten equal cells separated by devPadding.
     * Example: mWidth 400, framePadding 8 and frameWidth 20 leave 324 px; removing nine 4 px gaps
     * gives cells 28.8 px wide.
     */
    private void initRectFs() {
        float devsWidth = mWidth - framePadding * 2 - frameWidth * 3;
        float devWidth = (devsWidth - (rectFs.length - 1) * devPadding) / rectFs.length;
        float devHeight = mHeight - textPadding - framePadding * 2 - frameWidth * 2;
        float startX = getBX() + frameWidth + framePadding;
        float startY = textPadding + frameWidth + framePadding;
        for (int i = 0; i < rectFs.length; i++) {
            //设置格子的RectF值
            float itemStartX = startX + devWidth * i + devPadding * i;
            rectFs[i] = new RectF(itemStartX, startY, itemStartX + devWidth, startY + devHeight);
        }
    }

    private float getBX() {
        // Centres the mWidth-wide battery inside the view's actual width, in the view's own
        // coordinates.
        return (getWidth() - mWidth) / 2;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
        invalidate();
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }
}

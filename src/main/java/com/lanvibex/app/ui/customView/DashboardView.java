/*
 * Draws a half-circle gauge whose arc fills from the left end over the top in proportion to value
 * out of max, with five marker dots, a hub ring and a triangular pointer that turns with the
 * value. onSizeChanged derives every radius from the fixed 30 dp hub radius and the view height.
 * setValue clamps the target and starts a ValueAnimator whose listener writes each frame into
 * value and redraws, so all drawing reads the animated value.
 */
package com.lanvibex.app.ui.customView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.lanvibex.app.R;
import com.lanvibex.app.util.AppTool;

/**
 * 三界环形电量图
 */
public class DashboardView extends View {
    private float progressLastValue = 0;
    private float mWidth, mHeight, mR, mr, mPunit,centerX,centerY;
    private Paint progressPaint = new Paint(),progressDimPaint = new Paint(), cyclePaint = new Paint(), arawPaint = new Paint(), arawLPaint = new Paint(),pointPaint = new Paint();
    private Interpolator interpolator = new AccelerateDecelerateInterpolator();
    private int mBottom = AppTool.dip2px(getContext(), 30), mArawAngle = 80, max = 100, duration = 1000;
    private float value = 0;
    private ValueAnimator valueAnimator;

    public DashboardView(Context context) {
        super(context);
    }

    public DashboardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public DashboardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public float getValue() {
        return value;
    }

    /**
     * Clamps the target, so -5 becomes 0 and 120 with max 100 becomes 100.
     */
    public void setValue(float value) {
        if (value <= 0) {
            value = 0;
        } else if (value > max) {
            value = max;
        }
        animateProgressValue(value);
    }

    private void init(Context context, AttributeSet attributeSet) {
        initValueAnimator();
    }

    private void initValueAnimator() {
        valueAnimator = new ValueAnimator();
        valueAnimator.setInterpolator(interpolator);
        valueAnimator.addUpdateListener(new ProgressAnimatorListener());
    }

    /**
     * mPunit, one seventh of the hub radius, is the unit for every stroke; the outer radius mR is
     * the height less the hub radius and the centre sits mR below the top, so the hub's lower edge
     * meets the bottom of the view.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mHeight = h;
        mr = mBottom;
        mPunit = mr / 7;
        mR = mHeight - mr;
        mWidth = mR*2;
        centerY = mR;
        centerX = w/2;
    }

    @Override
    protected void onDraw(Canvas canvas){
        super.onDraw(canvas);
        initPaints();
        drawProgress(canvas);
        drawPoint(canvas);
        drawCycle(canvas);
        drawAraw(canvas);
    }

    private void initPaints(){
        int progressDimColor = getResources().getColor(R.color.base_blue);
        int progressColor = getResources().getColor(R.color.base_blue_light);
        // Thresholds use integer division: with max 100 the arc is blue below 33, yellow from 33
        // up to 66 and red from 66, so 50 is yellow.
        if (value >= max / 3 && value < max / 3 * 2) {
            progressDimColor = getResources().getColor(R.color.base_yellow);
            progressColor = getResources().getColor(R.color.base_yellow_light);
        } else if (value >= max / 3 * 2) {
            progressDimColor = getResources().getColor(R.color.base_red);
            progressColor = getResources().getColor(R.color.base_red_light);
        }
        //没有划过的颜色
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(mPunit * 2);
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        //划过的颜色
        progressDimPaint.setColor(progressDimColor);
        progressDimPaint.setStyle(Paint.Style.STROKE);
        progressDimPaint.setStrokeWidth(mPunit * 2);
        progressDimPaint.setAntiAlias(true);
        progressDimPaint.setStrokeCap(Paint.Cap.ROUND);
        //五个点
        pointPaint.setColor(getResources().getColor(R.color.base_blue_light));
        pointPaint.setStyle(Paint.Style.FILL);
        pointPaint.setStrokeWidth(mPunit);
        pointPaint.setAntiAlias(true);
        //球
        cyclePaint.setColor(getResources().getColor(R.color.base_blue_light));
        cyclePaint.setStyle(Paint.Style.STROKE);
        cyclePaint.setStrokeWidth(mPunit * 2);
        cyclePaint.setAntiAlias(true);
        //中心圆环
        arawPaint.setColor(getResources().getColor(R.color.base_red));
        arawPaint.setStyle(Paint.Style.STROKE);
        arawPaint.setStrokeWidth(mPunit * 2);
        arawPaint.setAntiAlias(true);
        //箭头
        arawLPaint.setColor(getResources().getColor(R.color.base_red));
        arawLPaint.setStyle(Paint.Style.FILL);
        arawLPaint.setAntiAlias(true);
    }

    private void drawProgress(Canvas canvas){
        // Insetting the oval by mPunit puts the outer edge of the 2 × mPunit stroke on radius mR;
        // the light track covers the whole top half, then the dim paint covers value × 180 / max
        // degrees from the left end, 90° at half of max.
        RectF oval = new RectF(centerX - mR + mPunit, centerY - mR + mPunit, centerX + mR - mPunit, centerY + mR - mPunit);
        //先画出整个半圆
        canvas.drawArc(oval, -180, 180f, false,progressPaint);
        //根据值画弧形
        float progress = value * 180f / max;
        canvas.drawArc(oval, -180f, progress, false,progressDimPaint);
    }

    private void drawCycle(Canvas canvas){
        canvas.drawCircle(centerX, centerY, mr - mPunit, cyclePaint);
    }

    private void drawPoint(Canvas canvas){
        // Dots sit at 30° to 150° in 30° steps measured from the left horizontal, since x
        // subtracts the cosine; with mR 240 and mPunit 60/7 their radius is about 168.6.
        double com = 30*Math.PI/180;
        double unit = (mR - mPunit*2 - (mR - mPunit*9)/3);
        for(int i=1; i<6;i++){
            float pointX = centerX - (float) (unit * Math.cos(com*i));
            float pointY = centerY - (float) (unit * Math.sin(com*i));
            canvas.drawCircle(pointX, pointY, mPunit,pointPaint);
        }
    }

    private void drawAraw(Canvas canvas) {
        // The pointer angle is 0 at the left end, straight up at half of max and the right end at
        // max; the tip lies on radius araw, the base corners 3 × mPunit from the centre at 40°
        // (half of mArawAngle) either side.
        double araw = (mR - mPunit*2 - (mR - mPunit*9)/2);
        double com = Math.PI * value / max;
        double unitA = Math.PI * mArawAngle / 180 / 2;
        float startAraw1X = centerX - (float)(araw*Math.cos(com));
        float startAraw1Y = centerY - (float)(araw*Math.sin(com));
        float startAraw2X = centerX - (float)(3 * mPunit*Math.cos(com+unitA));
        float startAraw2Y = centerY - (float)(3 * mPunit*Math.sin(com+unitA));
        float startAraw3X = centerX - (float)(3*mPunit*Math.cos(com-unitA));
        float startAraw3Y = centerY - (float)(3*mPunit*Math.sin(com-unitA));
        //三角形
        Path path = new Path();
        path.moveTo(startAraw1X,startAraw1Y);
        path.lineTo(startAraw2X, startAraw2Y);
        path.lineTo(startAraw3X,startAraw3Y);
        path.close();
        //箭头
        canvas.drawPath(path, arawLPaint);
        //圆点
        canvas.drawCircle(centerX, centerY, mr - 5*mPunit + mPunit/2, arawPaint);
    }

    private void animateProgressValue(float setValue) {
        // The animator exists only after the two- and three-argument constructors call init; after
        // the context-only constructor this does nothing and value stays as it was.
        if (null != valueAnimator) {
            valueAnimator.setFloatValues(progressLastValue, setValue);
            valueAnimator.setDuration(duration);
            valueAnimator.start();
        }
    }

    private class ProgressAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            value = (float) valueAnimator.getAnimatedValue();
            // Keeping the last shown frame here makes a setValue during an animation start from
            // what is on screen.
            progressLastValue = value;
            invalidate();
        }
    }
}

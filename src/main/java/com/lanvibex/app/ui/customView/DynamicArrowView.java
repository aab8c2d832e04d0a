/*
 * Draws a row of mArrowCount chevrons, bars or dots across the view and keeps fading them so that
 * an opaque figure appears to travel in the chosen direction. init reads the styleable attributes,
 * builds one paint per figure and gives each a phase within 33–99. Each onDraw turns every phase
 * into that paint's alpha, advances it with wrap-around, draws the figure in its equal-width slot
 * and schedules the next frame after 1000 / FPS ms.
 */
package com.lanvibex.app.ui.customView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.lanvibex.app.R;

/**
 * 动态拖动提示条
 */

public class DynamicArrowView extends View {

    private static final String TAG = "DynamicArrowView ";
    //View的值
    private enum Direction {LEFT, RIGHT};
    private enum Figure {RECTANGLE, ROUND, ARROWS};

    //样式属性
    private int mHeight, mWidth, mBaseColor;
    //画笔
    private Paint[] mPaints;
    // 渐变区域, 由于设置的是Alpha,所以值在0-255之间
    private int[] mAlphaArea;
    //渐变每一次变化时,改变透明度的基数
    private int[] mBaseAlphas;
    //View属性
    private Direction mDirection = Direction.LEFT;
    private Figure mFigure = Figure.ARROWS;
    //每个View间隔时间的倍数;
    private int FPS = 30;
    //每次自增数
    private int mSpeed;
    //图形画笔宽度
    private float mPaintWidth;
    //View总显示个数
    private int mArrowCount;
    //View边距
    private int mPadding;
    //View图形边距
    private static final int mDefaultPadding = 5;
    private static final int mPatch = 5;

    public DynamicArrowView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public DynamicArrowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    //初始化属性与渐变区域
    private void init(Context context, AttributeSet attrs, int defStyleAttr){
        //初始化属性
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,R.styleable.DynamicArrowView, defStyleAttr, 0);
        // 初始化渐变区域
        mAlphaArea = new int[2];
        mAlphaArea[0] = 33;
        mAlphaArea[1] = 99;
        //属性初始化
        mPaintWidth = 10;
        mPadding = 15;
        mArrowCount = 3;
        mBaseColor = getContext().getResources().getColor(R.color.base_blue);
        if (null != typedArray) {
            // Attributes are read by position in the DynamicArrowView styleable array; the
            // direction index must be 0 or 1 and the figure index 0 to 2, since they index the
            // enum values directly.
            mDirection = Direction.values()[typedArray.getInteger(3, Direction.LEFT.ordinal())];
            mBaseColor = getContext().getResources().getColor(typedArray.getResourceId(1, R.color.base_blue));
            mPadding = typedArray.getInteger(2, 15);
            FPS *= typedArray.getInt(5, 1);
            mPaintWidth = typedArray.getInteger(6, 10);
            mArrowCount = typedArray.getInteger(0, 3);
            mFigure = Figure.values()[typedArray.getInteger(4, Figure.ARROWS.ordinal())];
            typedArray.recycle();
        }
        //分配空间
        mPaints = new Paint[mArrowCount];
        mBaseAlphas = new int[mArrowCount];
        // mSpeed spreads the starting phases over the range: three figures give 22, so LEFT starts
        // at 33, 55, 77 and RIGHT at 99, 77, 55. Higher phases wrap first, so the opaque figure
        // moves right to left for LEFT and left to right for RIGHT.
        mSpeed = (mAlphaArea[1] - mAlphaArea[0]) / mArrowCount;
        for (int i = 0; i < mArrowCount; i++) {
            //初始化带颜色和Alpha的画笔
            mPaints[i] = new Paint();
            mPaints[i].setColor(mBaseColor);
            switch (mFigure){
                case RECTANGLE:case ROUND:
                    mPaints[i].setStyle(Paint.Style.FILL);
                    break;
                default:
                    //ARROWS
                    mPaints[i].setStyle(Paint.Style.STROKE);
                    break;
            }
            mPaints[i].setStrokeWidth(mPaintWidth);
            mPaints[i].setStrokeJoin(Paint.Join.ROUND);                 //结合处的样子
            mPaints[i].setStrokeCap(Paint.Cap.ROUND);                   //线端圆形样式
            mPaints[i].setAntiAlias(true);                              //抗锯齿效果
            //初始化渐变基准值
            mBaseAlphas[i] = mDirection == Direction.RIGHT ? mAlphaArea[1] - mSpeed * i : mAlphaArea[0] + mSpeed * i;
        }
    }

    //记录控件宽高
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mHeight = h;
        mWidth = w;
    }

    //绘制对象
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int index = 0; index < mArrowCount; index++) {
            //改变颜色
            changePaintColor(index);
            drawFigure(canvas, index);
        }
        postInvalidateDelayed(1000 / FPS);
    }

    //绘制箭头
    private void drawArrows(Canvas canvas, int index){
        //箭头左部坐标
        int itemWidth = mWidth / mArrowCount;
        // Each chevron fills its slot of width mWidth / mArrowCount: for LEFT the point sits at
        // the slot's left edge at mid-height and the ends at its right edge less mPadding,
        // mirrored for RIGHT; half the stroke plus mDefaultPadding keeps the line inside.
        Path path = new Path();
        if (mDirection == Direction.LEFT) {
            path.moveTo((index+1) * itemWidth - mPadding - mPaintWidth / 2, 0 + mPaintWidth / 2 + mDefaultPadding);
            path.lineTo(index * itemWidth + mPaintWidth / 2 + mDefaultPadding, mHeight / 2);
            path.lineTo((index+1) * itemWidth - mPadding - mPaintWidth / 2, mHeight - mPaintWidth / 2 - mDefaultPadding);
        } else {
            path.moveTo(index * itemWidth + mPadding + mPaintWidth / 2, 0 + mPaintWidth / 2 + mDefaultPadding);
            path.lineTo((index+1) * itemWidth - mPaintWidth / 2 - mDefaultPadding, mHeight / 2);
            path.lineTo(index * itemWidth + mPadding + mPaintWidth / 2, mHeight - mPaintWidth / 2 - mDefaultPadding);
        }
        canvas.drawPath(path, mPaints[index]);
    }

    //绘制矩形
    private void drawRectangle(Canvas canvas, int index){
        int itemWidth = mWidth / mArrowCount;
        // The bar is mPadding wide, centred in its slot, with its left edge moved in by half the
        // stroke; a 100 px slot with mPadding 15 and width 10 spans 47 to 58, since (100 − 15) / 2
        // truncates to 42.
        float left = index * itemWidth + (itemWidth - mPadding) / 2;
        float top = 0 + mPaintWidth / 2;
        float right = (index + 1) * itemWidth - (itemWidth - mPadding) / 2;
        float bottom = mHeight - mPaintWidth / 2;
        canvas.drawRect(left + mPaintWidth / 2, top, right, bottom, mPaints[index]);
    }

    //绘制圆形
    private void drawRound (Canvas canvas, int index){
        int itemWidth = mWidth / mArrowCount;
        float diameter;
        // The smaller of slot width and height, less the stroke, is halved into diameter and
        // halved again as radius: a 100 px slot 60 px high with width 10 gives radius 12.5.
        if (itemWidth > mHeight) {
            diameter = (mHeight - mPaintWidth) / 2f;
        } else {
            diameter = (itemWidth - mPaintWidth) / 2f;
        }
        canvas.drawCircle(index * itemWidth + itemWidth / 2, mHeight / 2, diameter / 2, mPaints[index]);
    }

    //绘制图形
    private void drawFigure(Canvas canvas, int index){
        switch (mFigure){
            case RECTANGLE:
                drawRectangle(canvas, index);
                break;
            case ROUND:
                drawRound(canvas, index);
                break;
            case ARROWS:
            default:
                drawArrows(canvas, index);
                break;
        }
    }

    //改变画笔的Alpha
    private void changePaintColor(int index){
        //改变Alpha的位置
        int alpha = (int) (((double)(mBaseAlphas[index] - mAlphaArea[0]) / (mAlphaArea[1] - mAlphaArea[0])) * 255);
        // The phase's place in 33–99 is scaled to 0–255 and inverted, so 33 is fully opaque and 55
        // gives 255 − 85 = 170.
        mPaints[index].setAlpha(255 - alpha);
        mBaseAlphas[index] = addInArea(mBaseAlphas[index]);
    }

    //增加渐变区域值
    private int addInArea(int base){
        int result = base;
        // Adds mSpeed / mPatch (22 / 5 = 4 for three figures); past 99 the phase wraps to 33 plus
        // the excess, 97 → 101 → 35. With 14 or more figures the step is 0 and alphas stop
        // changing.
        result += mSpeed / mPatch;
        if (result > mAlphaArea[1]) {
            int add = result - mAlphaArea[1];
            result = mAlphaArea[0] + add;
        }

        return result;
    }
}

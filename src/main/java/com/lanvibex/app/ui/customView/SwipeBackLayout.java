/*
 * Lets an activity be closed by dragging its content right from the left edge. attachToActivity
 * moves the window content under this layout. The two touch methods decide when a drag starts and
 * move that content with the finger, keeping the offset as a negative scrollX on mContentView. On
 * release the Scroller slides it off or back, and computeScroll advances that animation and
 * finishes the activity after a slide-off. dispatchDraw reads the same offset to place the shadow.
 */
package com.lanvibex.app.ui.customView;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * 右滑关闭页面的布局。attachToActivity 把窗口 decorView 的内容移到本布局中，
 * 从屏幕左边缘向右滑过三分之一宽度即关闭页面，否则弹回。
 */
public class SwipeBackLayout extends FrameLayout {

    /**
     * 左边缘可以开始滑动的宽度，单位dp
     */
    private static final int EDGE_SIZE = 24;
    /**
     * 阴影宽度，单位dp
     */
    private static final int SHADOW_WIDTH = 12;

    private Activity mActivity;
    private View mContentView;
    private Scroller mScroller;
    private int mTouchSlop;
    private int mEdgeSize;
    private int mShadowWidth;
    private GradientDrawable mShadowDrawable;
    private boolean mShadowVisible = true;

    private int mDownX;
    private int mDownY;
    private int mLastX;
    private boolean isSwiping = false;
    private boolean isFinish = false;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = getResources().getDisplayMetrics().density;
        // Sizes are scaled by density and rounded. At density 3 the 24 dp edge becomes 72 px and
        // the 12 dp shadow becomes 36 px.
        mEdgeSize = (int) (EDGE_SIZE * density + 0.5f);
        mShadowWidth = (int) (SHADOW_WIDTH * density + 0.5f);
        // The gradient runs from fully transparent on its left to faint black on its right, so the
        // shadow darkens toward the content's left edge.
        mShadowDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{0x00000000, 0x33000000});
    }

    /**
     * 把 activity 窗口的内容放进本布局，再把本布局放回 decorView
     */
    public void attachToActivity(Activity activity) {
        mActivity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The decor view must already hold a first child. That child becomes mContentView, the
        // view that every touch, scroll and draw method here moves.
        View decorChild = decor.getChildAt(0);
        decor.removeView(decorChild);
        addView(decorChild);
        mContentView = decorChild;
        decor.addView(this);
    }

    public void setShadowVisible(boolean visible) {
        mShadowVisible = visible;
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = (int) ev.getRawX();
                mDownY = (int) ev.getRawY();
                isSwiping = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) ev.getRawX() - mDownX;
                int dy = (int) ev.getRawY() - mDownY;
                // 只从左边缘开始、向右且以水平为主的滑动才接管
                if (mDownX < mEdgeSize && dx > mTouchSlop && Math.abs(dy) < dx) {
                    isSwiping = true;
                    mLastX = (int) ev.getRawX();
                    // Returning true takes the rest of the gesture away from the children. mLastX
                    // is reset here so the first move seen by onTouchEvent scrolls only from this
                    // point.
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = (int) event.getRawX();
                mDownY = (int) event.getRawY();
                // 落在左边缘的按下由本布局处理，以便后续滑动
                return mDownX < mEdgeSize;
            case MotionEvent.ACTION_MOVE:
                int moveX = (int) event.getRawX();
                if (!isSwiping && mDownX < mEdgeSize && moveX - mDownX > mTouchSlop) {
                    isSwiping = true;
                }
                if (isSwiping && mContentView != null) {
                    // A finger moving right gives a negative delta, and scrollBy with a negative x
                    // shifts the content right. Moving from mLastX 100 to 130 gives a deltaX of
                    // -30.
                    int deltaX = mLastX - moveX;
                    // 内容只能向右移动，不会越过起点
                    if (mContentView.getScrollX() + deltaX > 0) {
                        // Clamp example: with scrollX at -10 and the finger moving 20 px left,
                        // deltaX would be +20. It is cut to 10, so scrollX lands on 0.
                        deltaX = -mContentView.getScrollX();
                    }
                    mContentView.scrollBy(deltaX, 0);
                    invalidate();
                }
                mLastX = moveX;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isSwiping && mContentView != null) {
                    isSwiping = false;
                    // The release threshold is a third of this layout's width. At 1080 px wide, a
                    // drag of 360 px or more closes the page.
                    if (-mContentView.getScrollX() >= getWidth() / 3) {
                        scrollOut();
                    } else {
                        scrollBack();
                    }
                }
                break;
        }
        return true;
    }

    private void scrollOut() {
        isFinish = true;
        // Continuing the 1080 px example with scrollX at -400: delta is 680, so the Scroller runs
        // for 680 ms and ends at scrollX -1079.
        int delta = getWidth() + mContentView.getScrollX();
        mScroller.startScroll(mContentView.getScrollX(), 0, -delta + 1, 0, Math.abs(delta));
        postInvalidate();
    }

    private void scrollBack() {
        int delta = mContentView.getScrollX();
        mScroller.startScroll(mContentView.getScrollX(), 0, -delta, 0, Math.abs(delta));
        postInvalidate();
    }

    @Override
    public void computeScroll() {
        // This runs on each redraw. postInvalidate asks for the next frame, so the animation keeps
        // advancing until computeScrollOffset reports that it is done.
        if (mContentView != null && mScroller.computeScrollOffset()) {
            mContentView.scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
            // Only a slide started by scrollOut sets isFinish, so a spring-back never closes the
            // activity.
            if (mScroller.isFinished() && isFinish && mActivity != null) {
                mActivity.finish();
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // 内容被拖动时，在其左侧画出阴影
        if (mShadowVisible && mContentView != null && mContentView.getScrollX() < 0) {
            // The shadow sits just left of the content's shifted edge. With scrollX -400 and a 36
            // px shadow, it spans x 364 to 400.
            int left = -mContentView.getScrollX() - mShadowWidth;
            mShadowDrawable.setBounds(left, 0, left + mShadowWidth, getHeight());
            mShadowDrawable.draw(canvas);
        }
    }
}

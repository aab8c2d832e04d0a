// Stand-in for com.yinglan.scrolllayout.ScrollLayout (a pull-up panel library that no registry
// serves): a FrameLayout whose content slides vertically over what lies beneath and rests in one of
// three states, by the content's distance from the layout's top:
//   OPENED  minOffset, CLOSED  maxOffset, EXIT  height - exitOffset (only exitOffset stays visible).
// The background stays in place (it is the dimmable backdrop; a black one is set when the XML gives
// none). The user drags the content; on release it settles on the next state in the drag's
// direction. Progress goes 0 (CLOSED) .. 1 (OPENED), and 0 .. -1 from CLOSED towards EXIT.
package com.yinglan.scrolllayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.yinglan.scrolllayout.content.ContentListView;

public class ScrollLayout extends FrameLayout {

    private static final long SETTLE_DURATION = 300;

    public enum Status {
        EXIT, OPENED, CLOSED
    }

    public interface OnScrollChangedListener {
        void onScrollProgressChanged(float currentProgress);

        void onScrollFinished(Status currentStatus);

        void onChildScroll(int top);
    }

    private int mMinOffset;
    private int mMaxOffset;
    private int mExitOffset;
    private boolean mIsSupportExit;
    private boolean mAllowHorizontalScroll;
    private OnScrollChangedListener mOnScrollChangedListener;

    private Status mCurrentStatus = Status.CLOSED;
    /** A state set before the layout had a size; it is applied and reported at the next layout. */
    private Status mPendingStatus;
    private ValueAnimator mAnimator;

    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private float mLastY;
    private boolean mDragging;
    private int mLastChildTop = Integer.MIN_VALUE;

    /** Reports the content list's scrolling: the top of its first item, as the list has moved it. */
    private final ViewTreeObserver.OnScrollChangedListener mTreeScrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            AbsListView content = findContent(ScrollLayout.this);
            View first = content == null ? null : content.getChildAt(0);
            if (first == null || mOnScrollChangedListener == null) {
                return;
            }
            int top = first.getTop() - content.getFirstVisiblePosition() * first.getHeight();
            if (top != mLastChildTop) {
                mLastChildTop = top;
                mOnScrollChangedListener.onChildScroll(top);
            }
        }
    };

    public ScrollLayout(Context context) {
        this(context, null);
    }

    public ScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        if (getBackground() == null) {
            setBackground(new ColorDrawable(Color.BLACK));
        }
    }

    public void setMinOffset(int minOffset) {
        mMinOffset = minOffset;
        requestLayout();
    }

    public void setMaxOffset(int maxOffset) {
        mMaxOffset = maxOffset;
        requestLayout();
    }

    public void setExitOffset(int exitOffset) {
        mExitOffset = exitOffset;
        requestLayout();
    }

    public void setIsSupportExit(boolean isSupportExit) {
        mIsSupportExit = isSupportExit;
    }

    /** true lets horizontal drags go to the content (for example a horizontally scrolling row). */
    public void setAllowHorizontalScroll(boolean allowHorizontalScroll) {
        mAllowHorizontalScroll = allowHorizontalScroll;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        mOnScrollChangedListener = listener;
    }

    /** Slides the content down to EXIT (when exit is supported), reporting progress and the end. */
    public void setToExit() {
        if (mIsSupportExit) {
            scrollToStatus(Status.EXIT);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(mTreeScrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mTreeScrollListener);
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mPendingStatus != null) {
            Status status = mPendingStatus;
            mPendingStatus = null;
            mCurrentStatus = status;
            moveContentTo(topOf(status));
            finished();
        } else if (!mDragging && (mAnimator == null || !mAnimator.isRunning())) {
            setContentTop(topOf(mCurrentStatus));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastY = ev.getY();
                mDragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                if (Math.abs(dy) < mTouchSlop || (mAllowHorizontalScroll && Math.abs(dx) > Math.abs(dy))) {
                    return false;
                }
                if (mCurrentStatus == Status.OPENED) {
                    AbsListView content = findContent(this);
                    // Opened: the content scrolls itself, and the panel moves down only when the
                    // content is back at its top.
                    if (dy < 0 || (content != null && content.canScrollVertically(-1))) {
                        return false;
                    }
                }
                mDragging = true;
                mLastY = ev.getY();
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch above the content belongs to the views beneath the panel.
                if (ev.getY() < getContentTop()) {
                    return false;
                }
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mLastY;
                if (!mDragging && Math.abs(ev.getY() - mDownY) >= mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    if (mAnimator != null) {
                        mAnimator.cancel();
                    }
                    moveContentTo(clamp(getContentTop() + Math.round(dy)));
                    mLastY = ev.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    scrollToStatus(settleStatus(ev.getY() - mDownY));
                }
                return true;
            default:
                return true;
        }
    }

    /** The next resting state from the content's position in the drag's direction. */
    private Status settleStatus(float dragDistance) {
        int top = getContentTop();
        int closed = topOf(Status.CLOSED);
        if (dragDistance < 0) {
            return top > closed ? Status.CLOSED : Status.OPENED;
        }
        if (top < closed) {
            return Status.CLOSED;
        }
        return mIsSupportExit ? Status.EXIT : Status.CLOSED;
    }

    private void scrollToStatus(final Status status) {
        if (getHeight() == 0) {
            mPendingStatus = status;
            return;
        }
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(getContentTop(), topOf(status));
        mAnimator.setDuration(SETTLE_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveContentTo((Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean mCancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!mCancelled) {
                    mCurrentStatus = status;
                    moveContentTo(topOf(status));
                    finished();
                }
            }
        });
        mAnimator.start();
    }

    private int topOf(Status status) {
        switch (status) {
            case OPENED:
                return mMinOffset;
            case EXIT:
                return Math.max(mMaxOffset, getHeight() - mExitOffset);
            default:
                return mMaxOffset;
        }
    }

    private int clamp(int top) {
        int lowest = mIsSupportExit ? topOf(Status.EXIT) : topOf(Status.CLOSED);
        return Math.max(mMinOffset, Math.min(lowest, top));
    }

    /** The content's distance from the layout's top; the content is shifted by scrolling. */
    private int getContentTop() {
        return -getScrollY();
    }

    private void setContentTop(int top) {
        scrollTo(0, -top);
    }

    private void moveContentTo(int top) {
        setContentTop(top);
        if (mOnScrollChangedListener != null) {
            mOnScrollChangedListener.onScrollProgressChanged(progressOf(top));
        }
    }

    private float progressOf(int top) {
        int opened = topOf(Status.OPENED);
        int closed = topOf(Status.CLOSED);
        int exit = topOf(Status.EXIT);
        if (top <= closed) {
            return closed == opened ? 0 : (float) (closed - top) / (closed - opened);
        }
        return exit == closed ? 0 : -(float) (top - closed) / (exit - closed);
    }

    private void finished() {
        if (mOnScrollChangedListener != null) {
            mOnScrollChangedListener.onScrollFinished(mCurrentStatus);
        }
    }

    private static AbsListView findContent(View view) {
        if (view instanceof ContentListView) {
            return (AbsListView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                AbsListView found = findContent(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

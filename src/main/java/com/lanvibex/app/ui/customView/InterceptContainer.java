/*
 * Wraps touch-sensitive content. Each event passing through dispatchTouchEvent first asks the
 * parent, and the optional HorizontalScrollView given to setScrollView, not to intercept while a
 * finger is down or moving. On up or cancel it releases that request. The event is then dispatched
 * to the children as usual.
 */
package com.lanvibex.app.ui.customView;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

/**
 * 拦截触摸的容器：在其中的手势（如拖动地图）不会被外层的 ViewPager、抽屉或滚动布局抢走
 */
public class InterceptContainer extends FrameLayout {

    private HorizontalScrollView scrollView;

    public InterceptContainer(@NonNull Context context) {
        super(context);
    }

    public InterceptContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptContainer(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 外层的横向滚动布局，触摸本容器时它也不再拦截
     */
    public void setScrollView(HorizontalScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                disallowIntercept(true);
                break;
            // Releasing here lets the outer views intercept later gestures that begin outside this
            // container.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                disallowIntercept(false);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void disallowIntercept(boolean disallow) {
        if (getParent() != null) {
            // ViewGroup passes this request on up its own parent chain, so ancestors above the
            // direct parent stop intercepting too.
            getParent().requestDisallowInterceptTouchEvent(disallow);
        }
        if (scrollView != null) {
            // The scroll view may not be an ancestor of this container, so it is asked directly.
            scrollView.requestDisallowInterceptTouchEvent(disallow);
        }
    }
}

/*
 * A HorizontalScrollView with no behaviour of its own: its three constructors only pass their
 * arguments to the parent, so all scrolling and touch handling is inherited unchanged.
 */
package com.lanvibex.app.ui.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 横向滑出的菜单，InScrollViewPager 可嵌套其中
 */
public class SlidingMenu extends HorizontalScrollView {

    public SlidingMenu(Context context) {
        super(context);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

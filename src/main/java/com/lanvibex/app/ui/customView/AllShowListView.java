/*
 * A ListView whose measured height covers every row, so an enclosing scroll container scrolls the
 * whole list and the list itself never needs to scroll.
 */
package com.lanvibex.app.ui.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 显示全部行的 ListView，可放在 ScrollView 中
 */
public class AllShowListView extends ListView {

    public AllShowListView(Context context) {
        super(context);
    }

    public AllShowListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AllShowListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度不受限制，所有行都被测量，列表高度为全部行的高度之和
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // The size is shifted right by 2 because the top two bits of a MeasureSpec hold the mode;
        // this is the largest size that fits beside it.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}

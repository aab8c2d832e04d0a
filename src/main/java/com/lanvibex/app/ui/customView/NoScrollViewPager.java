/*
 * A ViewPager whose pages cannot be swiped: both touch hooks return false, so pages change only
 * from code, and a ViewPagerScroller stretches each animated page change to a duration of 2000.
 */
package com.lanvibex.app.ui.customView;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 轮播图自定义滚动
 * 
 */
public class NoScrollViewPager extends ViewPager {

	public NoScrollViewPager(Context context) {
		super(context);
		init(context);
	}

	public NoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		ViewPagerScroller scroller = new ViewPagerScroller(context);
		scroller.setScrollDuration(2000);
		scroller.initViewPagerScroll(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning false here as well leaves touches to the child views.
		return false;
	}
}

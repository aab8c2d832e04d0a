/*
 * Scroller that ignores the duration callers ask for and always uses mScrollDuration, which is
 * 2000 ms unless setScrollDuration changes it. initViewPagerScroll installs it into a ViewPager
 * through reflection, so every page change animates for that fixed time.
 */
package com.lanvibex.app.ui.customView;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.Scroller;

import com.lanvibex.app.util.LogUtils;

import java.lang.reflect.Field;

/**
 * 控制 ViewPager 翻页时长的 Scroller
 */
public class ViewPagerScroller extends Scroller {

    /**
     * 翻页时长，单位毫秒
     */
    private int mScrollDuration = 2000;

    public ViewPagerScroller(Context context) {
        super(context);
    }

    public void setScrollDuration(int duration) {
        this.mScrollDuration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration argument is dropped, so the pager's own timing has no effect. A new
        // setScrollDuration value applies only to scrolls started afterwards.
        super.startScroll(startX, startY, dx, dy, mScrollDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mScrollDuration);
    }

    /**
     * 用本 Scroller 替换 ViewPager 内部的 mScroller
     */
    public void initViewPagerScroll(ViewPager viewPager) {
        try {
            // This uses reflection on the pager's private field. If that fails, the error is only
            // logged and the pager keeps its own scroller.
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            mScroller.set(viewPager, this);
        } catch (Exception e) {
            LogUtils.err(e.getMessage());
        }
    }
}

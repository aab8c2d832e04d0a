/*
 * Extends ViewPager with a reference to a SlidingMenu supplied through setScrollView, and records
 * where each touch goes down so a later move can be compared with it. Every touch event still
 * reaches ViewPager's own dispatch and onTouchEvent handling, whose result is returned unchanged.
 */
package com.lanvibex.app.ui.customView;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可嵌套在 SlidingMenu 中的 ViewPager
 */
public class InScrollViewPager extends ViewPager {
    
    private SlidingMenu scrollView;
    
    public InScrollViewPager(Context context) {
          super(context);
          init();
    }

    public InScrollViewPager(Context context, AttributeSet attrs) {
          super(context, attrs);
          init();
    }

    private void init() {
    }
    public void setScrollView(SlidingMenu scrollView) {
          this.scrollView = scrollView;
    }
  
    float scrollX = 0;
    float mLastMotionX = 0;
    float x = 0;
    float deleaX = 0;
  
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
          return super.dispatchTouchEvent(ev);
    }

    // 按下时的手指落点
    private PointF sp = new PointF();

    @Override
    public boolean onTouchEvent(MotionEvent event) {
          int action = event.getAction();
          switch (action) {
                case MotionEvent.ACTION_DOWN:
                      // Each ACTION_DOWN replaces sp, so moves are measured from the latest press.
                      sp = new PointF(event.getX(), event.getY());
                      break;
                case MotionEvent.ACTION_MOVE:
                      PointF cp = new PointF(event.getX(), event.getY());
                      // A negative difference means the finger is now right of where it went down,
                      // a drag toward earlier pages; getCurrentItem() == 0 tests whether the first
                      // page is showing.
                      if (sp.x - cp.x < 0) {
                            if (getCurrentItem() == 0) {
                            } else {
                            }
                      } else {
                      }
                      if (getParent() != null) {
                      }
                      break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                      break;
          }
          return super.onTouchEvent(event);
    }
}

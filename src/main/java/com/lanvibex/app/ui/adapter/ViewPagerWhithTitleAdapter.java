/*
 * Shows a fixed list of page views in a ViewPager and, through the nested listener, keeps a row of
 * title TextViews and a sliding cursor image in step with the selected page. The adapter adds a
 * page's view when the pager asks for it, removes it when released, and uses the view itself as
 * the page key. The listener's constructor stores its collaborators and then lays out the cursor,
 * highlights the starting title, moves the pager there and wires title clicks. Selecting a page
 * recolours the titles and slides the cursor from the stored page to the new one, then stores the
 * new page. Taps on the first title are timestamped, and two quick taps fire the refresh callback.
 */
package com.lanvibex.app.ui.adapter;

import android.app.Activity;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvibex.app.R;
import com.lanvibex.app.util.BitmapFromDrawable;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerWhithTitleAdapter extends PagerAdapter {
    private List<View> mListViews;

    public ViewPagerWhithTitleAdapter(List<View> mListViews) {
        this.mListViews = mListViews;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same list entry that instantiateItem added for this position, so the list
        // order must not change while pages are live.
        container.removeView(mListViews.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Adds the page view and returns the view itself as the key, which lets isViewFromObject
        // compare by identity.
        container.addView(mListViews.get(position), 0);
        return mListViews.get(position);
    }

    @Override
    public int getCount() {
        return mListViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public static class OnPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Left margin in pixels that centres the cursor bitmap in a half-screen-wide slot.
         */
        private int offset = 0;
        private int bmpW;
        /**
         * Pixel distance between adjacent title positions; page n sits at one * n from the resting
         * point.
         */
        private int one = 0;
        private int two = 0;

        private ImageView imageView;
        private List<TextView> mListViews;
        /**
         * Page the cursor currently rests at; onPageSelected animates from it and then overwrites
         * it.
         */
        private int currentPage;
        private Activity activity;
        private ViewPager viewPager;
        private static int DOUBLE_CLICK_TIME = 300;
        /**
         * Recent tap times on the first title, holding at most two; isDoubleClick trims or clears
         * it.
         */
        private List<Long> times = new ArrayList<Long>();
        private Handler mHandler = new Handler();
        private Runnable runnable;

        public OnPageChangeListener(Activity activity, ViewPager viewPager, List<TextView> mListViews, int currentPage, DoubleRefreshCallBackListener callBackListener) {
            this.mListViews = mListViews;
            this.currentPage = currentPage;
            this.activity = activity;
            this.viewPager = viewPager;
            this.callBackListener = callBackListener;
            // Runs after every field is set because it reads the activity, the pager, the title
            // list, currentPage and the callback.
            InitImageView();
        }


        private DoubleRefreshCallBackListener callBackListener;

        /**
         * 动画初始化
         */
        private void InitImageView() {
            imageView = (ImageView) activity.findViewById(R.id.cursor);

            bmpW = BitmapFromDrawable.getBitmapFromDrawable(activity, R.drawable.ic_table_slider_bar).getWidth();
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenW = dm.widthPixels;
            // Example: a 1080 px screen and a 100 px bitmap give offset (540 - 100) / 2 = 220.
            offset = (screenW / 2 - bmpW) / 2;
            Matrix matrix = new Matrix();
            matrix.postTranslate(offset, 0);
            // This matrix shift is the cursor's resting point, and the slide animations are
            // measured from it.
            imageView.setImageMatrix(matrix);

            mListViews.get(currentPage).setTextColor(activity.getResources().getColor(R.color.viewpager_title_text_blue));
            viewPager.setCurrentItem(currentPage);
            for (int i = 0; i < mListViews.size(); i++) {
                final int finalI = i;
                mListViews.get(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Called directly only for a tap on the current page's title, so it
                        // still updates colours and cursor, since setCurrentItem fires no
                        // selection for an unchanged item.
                        if (viewPager.getCurrentItem() == finalI) {
                            onPageSelected(finalI);
                        }
                        viewPager.setCurrentItem(finalI);

                        // Only the first title counts toward a double tap; its time is recorded
                        // after the page switch request.
                        if (finalI == 0) {
                            times.add(SystemClock.uptimeMillis());
                            if (isDoubleClick()) {
                                callBackListener.onDoubleRefreshCallBack();
                            }
                        }
                    }
                });
            }

            // With the example above, one = 220 * 2 + 100 = 540, exactly half the screen width.
            one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
            two = one * 2;// 页卡1 -> 页卡3 偏移量
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Resets every title to the base colour before highlighting the selected one, so only
            // one stays blue.
            for (int i = 0; i < mListViews.size(); i++) {
                mListViews.get(i).setTextColor(activity.getResources().getColor(R.color.base_font_1));
            }
            mListViews.get(position).setTextColor(activity.getResources().getColor(R.color.viewpager_title_text_blue));

            // Moving from page 0 to page 1 with one = 540 slides the cursor from x 0 to x 540, and
            // setFillAfter keeps it there after the 300 ms run.
            Animation animation = new TranslateAnimation(one * currentPage, one * position, 0, 0);
            currentPage = position;
            animation.setFillAfter(true);
            animation.setDuration(300);
            imageView.startAnimation(animation);
        }

        /**
         * Compares the newer of two stored tap times with the older: taps at 1000 and 1250 ms (gap
         * 250 < 300) count, empty the list and cancel any pending runnable. Taps at 1000 and 1400
         * drop the older time, so the next tap is compared with 1400. Fewer than two stored times
         * give false.
         */
        private boolean isDoubleClick() {
            if (times.size() == 2) {
                if (times.get(times.size() - 1) - times.get(0) < DOUBLE_CLICK_TIME) {
                    times.clear();
                    if (mHandler != null && runnable != null) {
                        mHandler.removeCallbacks(runnable);
                        runnable = null;
                    }
                    return true;
                } else {
                    times.remove(0);
                    return false;
                }
            } else {
                return false;
            }
        }
    }

    /**
     * Implemented by the listener's owner to refresh when the first title is tapped twice within
     * DOUBLE_CLICK_TIME milliseconds.
     */
    public interface DoubleRefreshCallBackListener {
        public void onDoubleRefreshCallBack();
    }
}

/*
 * A list that adds a loading footer and asks a listener for more rows when the user swipes up at
 * the end. The scroll callbacks record how far the visible window reaches. The touch handler
 * compares the finger's vertical travel between press and release. A long upward swipe while the
 * last row is visible shows the footer and calls OnLoadMore.loadMore. The owner must call
 * onLoadComplete to clear the in-progress flag before another load can start.
 */
package com.lanvibex.app.ui.customView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvibex.app.R;
import com.yinglan.scrolllayout.content.ContentListView;

public class ServiceLoadMoreListView extends ContentListView implements AbsListView.OnScrollListener, View.OnTouchListener {

    private LayoutInflater inflater;

    /**
     * Footer row holding the spinner and the status text; hidden until a load starts.
     */
    private View footer;
    private ProgressBar progressBar;
    private TextView showHaveData;

    private OnLoadMore onLoadMore;
    /**
     * Set when a load starts and cleared only by onLoadComplete, so repeated swipes cannot call
     * loadMore twice.
     */
    private boolean isLoading;

    //滑动条目
    private int lastItem;
    private int totalItem;
    private int scrollState;

    private float mPosX;
    private float mPosY;
    private float mCurPosX;
    private float mCurPosY;

    public ServiceLoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public ServiceLoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ServiceLoadMoreListView(Context context) {
        super(context);
        init(context);
    }

    @SuppressLint("InflateParams")
    private void init(Context context) {
        inflater = LayoutInflater.from(context);
        // Inflated without a parent so that addFooterView can attach it to this list.
        footer = inflater.inflate(R.layout.layout_load_more_footer, null, false);
        footer.setVisibility(View.GONE);

        showHaveData = footer.findViewById(R.id.no_more_textView);
        progressBar = footer.findViewById(R.id.load_more_progressBar);

        addFooterView(footer);

        this.setOnScrollListener(this);
        this.setOnTouchListener(this);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // lastItem equals totalItem only when the final row is on screen. For example, first 10
        // with 5 visible out of 15 gives 15 == 15.
        lastItem = firstVisibleItem + visibleItemCount;
        totalItem = totalItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;

        if (totalItem == lastItem && scrollState == SCROLL_STATE_IDLE) {
        }
    }

    public void setLoadMoreListen(OnLoadMore onLoadMore) {
        this.onLoadMore = onLoadMore;
    }

    /**
     * With more data the footer is hidden again. Without more data the footer stays visible, but
     * the spinner is replaced by the no-more text. In both cases the next long upward swipe can
     * start a load.
     */
    public void onLoadComplete(Boolean isHaveData) {
        if (isHaveData) {
            footer.setVisibility(View.GONE);
        } else {
            showHaveData.setText(R.string.peripheral_service_data_null);
            progressBar.setVisibility(View.GONE);
        }

        isLoading = false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                mPosX = event.getX();
                mPosY = event.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                mCurPosX = event.getX();
                mCurPosY = event.getY();
                break;
            }
            case MotionEvent.ACTION_UP: {
                // The gesture ends where the finger lifts, also when no move came.
                mCurPosY = event.getY();
                // Y grows downward, so a negative difference is an upward swipe. Only an upward
                // swipe longer than 300 pixels, with the end of the list visible, starts a load;
                // for example, pressing at 900 and lifting at 500 gives -400.
                if (mCurPosY - mPosY > 0 && (Math.abs(mCurPosY - mPosY) > 25)) {

                } else if (mCurPosY - mPosY < 0 && (Math.abs(mCurPosY - mPosY) > 300) && totalItem == lastItem) {
                    if (!isLoading) {
                        isLoading = true;

                        footer.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(VISIBLE);
                        showHaveData.setText(R.string.peripheral_service_data_loading);
                        onLoadMore.loadMore();
                    }
                }
                break;
            }

            default:
                break;
        }
        // Returning false leaves the event to the list, so normal scrolling still works.
        return false;
    }

    public interface OnLoadMore {
        void loadMore();
    }
}

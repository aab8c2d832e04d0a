/*
 * Keeps a hidden footer under the list. When the user drags upward by more than 300 px while the
 * last row is on screen, it shows the footer and calls OnLoadMore.loadMore(). onScroll records
 * where the visible rows end, and onTouch measures the vertical drag from down to up.
 * onLoadComplete hides the footer and clears isLoading, which blocks a second request until then.
 */
package com.lanvibex.app.ui.customView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.lanvibex.app.R;

public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener,
		View.OnTouchListener {

	private View footer;
	private boolean isLoading;// 是否正在加载数据
	private LayoutInflater inflater;

	private int scrollState;// 滑动状态
	private int lastItem;// 滑动到最后一个itme
	private int totalItem;// 能显示的总items

	private OnLoadMore onLoadMore;

	public LoadMoreListView(Context context) {
		super(context);
		init(context);
	}

	public LoadMoreListView(Context context, AttributeSet attr) {
		super(context, attr);
		init(context);
	}

	public LoadMoreListView(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
		init(context);
	}

	@SuppressLint("InflateParams")
	private void init(Context context) {
		inflater = LayoutInflater.from(context);
		// Inflated without a parent and hidden until a load starts; as a footer it counts in
		// totalItemCount.
		footer = inflater.inflate(R.layout.layout_load_more_footer, null, false);
		footer.setVisibility(View.GONE);

		addFooterView(footer);
		setOnScrollListener(this);
		setOnTouchListener(this);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// One past the last visible position; e.g. first 10 with 5 visible gives 15, which equals
		// a total of 15 only when the footer row is in view.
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

	public interface OnLoadMore {
		public void loadMore();

	}

	public void onLoadComplete() {
		footer.setVisibility(View.GONE);
		isLoading = false;
	}

	private float mPosX;
	private float mPosY;
	private float mCurPosX;
	private float mCurPosY;

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mPosX = event.getX();
			mPosY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:

			mCurPosX = event.getX();
			mCurPosY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			// The gesture ends where the finger lifts, also when no move came.
			mCurPosY = event.getY();
			// e.g. a drag from y 900 up to 550 covers 350 px and can start a load; downward drags
			// past 25 px do nothing.
			if (mCurPosY - mPosY > 0
					&& (Math.abs(mCurPosY - mPosY) > 25)) {
				// 向下滑动

			} else if (mCurPosY - mPosY < 0
					&& (Math.abs(mCurPosY - mPosY) > 300)) {
				if (totalItem == lastItem && !isLoading) {
					isLoading = true;
					footer.setVisibility(View.VISIBLE);
					// onLoadMore must be set by now, and onLoadComplete must follow the data, or
					// no further load starts.
					onLoadMore.loadMore();
				}
			}

			break;

		default:
			break;
		}
		// Returning false lets the ListView still scroll on the same events.
		return false;
	}
}

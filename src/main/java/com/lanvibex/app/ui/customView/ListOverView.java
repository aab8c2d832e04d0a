/*
 * Shows the first three adapter items as a stack of cards, the front one lowest and largest, and
 * lets the front card be dragged sideways and swiped off to the left. update() rebuilds the stack
 * from the adapter, addItem() brings a new card in at the front, and removeOne() slides the front
 * card away, drops it from the adapter and fetches the next item for the back. The ocards list
 * mirrors the stack, with index 0 as the front card, and dontTouch blocks drags while these
 * animations run. setAdapter has to be called before any of them.
 */
package com.lanvibex.app.ui.customView;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

import com.lanvibex.app.R;
import com.lanvibex.app.ui.adapter.ListOverViewAdapter;
import com.lanvibex.app.util.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 层叠显示的卡片列表，顶层卡片可左滑移除
 */
public class ListOverView extends FrameLayout implements View.OnTouchListener {

    /**
     * Supplies card views and item data; setAdapter also hands the adapter a reference back to
     * this view.
     */
    ListOverViewAdapter mListOverViewAdapter;
    /**
     * Cap on attached cards: update() builds at most this many, and updateCards() detaches any
     * card past index SHOW_NUMBER - 1.
     */
    private static final int SHOW_NUMBER = 3;

    //三个位置 顶部 中部 底部
    private float topY = -1;
    private float midY = -1;
    private float bottomY = -1;
    //顶层的缩放比例
    private float topScale = 0.9f;
    View convertView = null;

    //拖动前顶层卡片的左右位置
    private float defaultLeft = -1;
    /**
     * Set on ACTION_DOWN and left at -1 until a first touch, which resetOne and resetTwo check
     * for. removeOne slides the card to x = -defaultRight; e.g. a card spanning 40 to 680 ends at
     * -680, with its right edge at -40, out of sight.
     */
    private float defaultRight = -1;
    //移动的动画速度
    private long duration = 300;

    //不响应手指移动
    private boolean dontTouch = false;
    //不允许刷新数据
    private boolean dataIschanging = false;

    // 上次移动的位置
    private int lastTouchX;

    /**
     * Card wrappers from front to back: index 0 sits at bottomY at full size with the highest
     * elevation. During addItem a fourth card can stay in the list until the step-back animation
     * ends.
     */
    private List<OCardViewWapper> ocards = new ArrayList<OCardViewWapper>();

    public ListOverView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ListOverView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ListOverView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * e.g. a padding of 24 px gives topY 0, midY 24 and bottomY 48, so each card behind the front
     * one sits one step higher.
     */
    void init(Context context) {
        int padding = getResources().getDimensionPixelSize(R.dimen.list_overview_item_mid_padding);
        topY = 0;
        midY = topY + padding;
        bottomY = midY + padding;
    }

    /**
     * new 之后 ,需要手动设置
     *
     * @param adapter
     */
    public void setAdapter(ListOverViewAdapter adapter) {
        adapter.setListOverView(this);
        this.mListOverViewAdapter = adapter;
    }

    ItemRemoveListener itemRemoveListener;

    public void setItemRemoveListener(ItemRemoveListener itemRemoveListener) {
        this.itemRemoveListener = itemRemoveListener;
    }

    /**
     * Expects the new item at adapter position 0. The new card fades and grows in at bottomY, and
     * only when that ends do the older cards step back one slot and a fourth card leave.
     */
    public void addItem() {

        dontTouch = true;
        View item = mListOverViewAdapter.getView(0, convertView);
        addView(item, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        ocards.add(0, new OCardViewWapper(item));
        ocards.get(0).add(bottomY, new MyAnimitionListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if(ocards.size() >0) {
                    for (int i = ocards.size() - 1; i >= 0; i--) {
                        switch (i) {
                            case 1:
                                ocards.get(1).moveY(bottomY, midY);
                                break;
                            case 2: {
                                ocards.get(2).moveY(midY, topY);
                                break;
                            }
                            case 3:
                                removeView(ocards.get(3).getView());
                                ocards.remove(3);
                                break;
                        }
                    }
                }
                dontTouch = false;
            }
        });
        // Runs right away, not after the animation: the new card takes the touch listener and top
        // elevation at once, and a fourth card is already detached here.
        updateCards();
        // Slides each card behind the front back to defaultLeft, so a card still off its resting x
        // after a drag lines up again.
        resetTwo();
    }

    /**
     * 在滑动或者有新的数据的时候 更新布局
     */
    private void updateCards() {
        for (int i = 0; i < ocards.size(); i++) {
            View item = ocards.get(i).getView();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Elevation drops by one per index, 13 for the front card and 12 and 11 behind it,
                // so index 0 draws and casts its shadow above the others.
                item.setElevation(13 - i);
            }

            LayoutParams param = (LayoutParams) item.getLayoutParams();
            param.gravity = Gravity.CENTER_HORIZONTAL;
            item.setLayoutParams(param);

            // 只显示3个
            if (i > SHOW_NUMBER - 1) {
                // Only the view is detached; its wrapper stays in ocards.
                removeView(ocards.get(i).getView());
            }
            //只有顶层可点击
            if (i == 0)
                item.setOnTouchListener(this);
            else
                item.setOnTouchListener(null);

        }
    }

    /**
     * 删除最上面的一个
     */
    private void removeOne() {
        // Held until the slide-out ends, so no drag starts while the stack is shifting.
        dontTouch = true;
        if (ocards.size() < 1) {
            return;
        }
        final OCardViewWapper ocard = ocards.get(0);
        // The card leaves the list at once, so while it slides out, index 0 already refers to the
        // next card.
        ocards.remove(0);
        final View item = ocard.getView();
        ocard.moveX(item.getX(), -defaultRight, new MyAnimitionListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                for (int i = 0; i < ocards.size(); i++) {
                    if (i == 0) {
                        ocards.get(0).moveY(midY, bottomY);
                    } else if (i == 1) {
                        ocards.get(1).moveY(topY, midY);
                    }
                }
                // The adapter drops its first item only after the slide, so the positions read
                // below already skip it.
                mListOverViewAdapter.removeOne();
                // e.g. 5 items before the swipe leave 4, so position 2 exists and becomes the new
                // back card; with 3 items before the swipe, only 2 cards remain.
                if (mListOverViewAdapter.getCount() > 2) {
                    View items = mListOverViewAdapter.getView(2, convertView);
                    addView(items, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

                    ocards.add(new OCardViewWapper(items));
                    //这里需要将顶部y 对齐
                    if (ocards.size() == 3) {
                        ocards.get(2).add(topY, null);
                    }
                }
                removeView(item);
                updateCards();
                if (itemRemoveListener != null)
                    if (mListOverViewAdapter.getCount() > 0) {
                        // Reports position 0 with the adapter's new first item, not the one swiped
                        // away.
                        itemRemoveListener.onRemove(0, mListOverViewAdapter.getItem(0));
                    }
                dontTouch = false;
            }
        });
        resetTwo();
    }

    private void clearOcards() {
        for (OCardViewWapper ocard : ocards) {
            removeView(ocard.getView());
        }
        ocards.clear();
    }

    /**
     * 更新数据
     */
    public void update() {
        // Rebuilds the stack from scratch with the first min(count, 3) adapter items; an empty
        // adapter leaves no cards.
        int count = mListOverViewAdapter.getCount();
        clearOcards();
        if (count < 1) {
            return;
        }
        if (count > SHOW_NUMBER)
            count = SHOW_NUMBER;
        // Adding from the last position down puts item 0 last, so it sits above the others in the
        // FrameLayout. The reverse then matches ocards index to adapter position, e.g. 2, 1, 0
        // becomes 0, 1, 2.
        for (int i = count - 1; i >= 0; i--) {
            View item = mListOverViewAdapter.getView(i, convertView);
            addView(item, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            ocards.add(new OCardViewWapper(item));
        }
        Collections.reverse(ocards);
        updateCards();
        if (ocards.size() > 0) {
            LogUtils.out("ListOverView update topY = " + topY + " midY = " + midY + " bottomY = " + bottomY);

            if (topY != -1) {
                for (int i = 0; i < ocards.size(); i++) {
                    switch (i) {
                        case 0:
                            // The front card drops from topY to bottomY and the second card from
                            // topY to midY, scaling as they move; the third keeps its laid-out Y
                            // and only shrinks to topScale.
                            ocards.get(0).moveY(topY, bottomY);
                            break;
                        case 1:
                            ocards.get(1).moveY(topY, midY);
                            break;
                        case 2:
                            ocards.get(2).atTop();
                            break;
                    }
                }

            }

        }


    }

    /**
     * 移除全部
     */
    public void removeAll() {
        // Each card shrinks and fades before its view is detached. ocards is cleared at once,
        // though, so the list is already empty while the animations run, and the fading cards
        // take no more touches.
        for (int i = 0; i < ocards.size(); i++) {
            View item = ocards.get(i).getView();
            item.setOnTouchListener(null);
            ocards.get(i).remove(new MyAnimitionListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    removeView(item);
                }
            });
        }
        ocards.clear();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While an animation owns the cards, events are consumed and ignored.
        if (dontTouch) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Event x is relative to the card, so this is the grab point on the card; it is
                // not updated during the drag.
                lastTouchX = (int) event.getX();
                defaultLeft = v.getX();
                defaultRight = v.getX() + v.getWidth();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // The card follows the finger, so the finger's local x comes back near lastTouchX
                // after each shift, and dx is the motion since the last event; e.g. grab at 100,
                // move 15 px right, and dx is 15.
                int dx = (int) event.getX() - lastTouchX;
                float positionX = v.getX() + dx;

                v.setX(positionX);
                break;
            }
            case MotionEvent.ACTION_UP: {

                // The dismiss line is half the resting left edge; e.g. defaultLeft 40 needs the
                // card to end left of x = 20, otherwise it slides back.
                if (v.getX() < defaultLeft / 2) {
                    removeOne();
                } else {
                    resetOne();
                }
                break;
            }
        }
        return true;
    }

    /**
     * Slides each card behind the front back to defaultLeft when its x differs, with no end
     * listener; nothing moves before a first touch has set defaultLeft.
     */
    private void resetTwo() {
        for (int i = 0; i < ocards.size(); i++) {
            if (i != 0) {
                View oview = ocards.get(i).getView();
                if (oview.getX() != defaultLeft) {
                    if (defaultLeft != -1)
                        ocards.get(i).moveX(oview.getX(), defaultLeft, null);
                }
            }
        }
    }

    /**
     * 滑动回去
     */
    private void resetOne() {
        dontTouch = true;
        View item = ocards.get(0).getView();
        if (defaultLeft != -1)
            ocards.get(0).moveX(item.getX(), defaultLeft, new MyAnimitionListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    dontTouch = false;
                }
            });
        resetTwo();
    }

    /**
     * Pairs a card view with its animations. Each method starts a fresh ValueAnimator with no
     * duration set, so the library default applies, and returns it.
     */
    private class OCardViewWapper {
        private View mView;

        public OCardViewWapper(View view) {
            mView = view;
        }

        public View getView() {
            return mView;
        }

        /**
         * 删除
         */
        public ValueAnimator remove(Animator.AnimatorListener listener) {
            // Scale and alpha go from 1 to 0 together; the view stays attached, so the listener
            // has to detach it.
            ValueAnimator animator = new ValueAnimator();
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setFloatValues(1.0f, 0.0f);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    mView.setScaleX(value);
                    mView.setScaleY(value);
                    mView.setAlpha(value);
                }
            });
            if (listener != null)
                animator.addListener(listener);
            animator.start();
            return animator;
        }

        /**
         * 移动到Y
         */
        public ValueAnimator moveY(float startY, float endY) {

            // Scale is recomputed from every interpolated Y, so a card's size follows its height
            // in the stack; no end listener can be added here.
            ValueAnimator animator = new ValueAnimator();
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setFloatValues(startY, endY);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    mView.setY(value);
                    mView.setScaleX(getSfromY(value));
                    mView.setScaleY(getSfromY(value));
                }
            });
            animator.start();
            return animator;
        }

        public void atTop() {
            mView.setScaleX(topScale);
            mView.setScaleY(topScale);
        }

        public ValueAnimator moveX(float startX, float endX, final MyAnimitionListener listener) {
            ValueAnimator animator = new ValueAnimator();
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setFloatValues(startX, endX);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    mView.setX(value);
                }
            });
            if (listener != null)
                animator.addListener(listener);
            animator.start();
            return animator;
        }

        /**
         * Places the card at showY at once, then fades it in. At topY it takes topScale up front
         * and only alpha animates; elsewhere scale also grows from 0 to 1.
         */
        public ValueAnimator add(final float showY, MyAnimitionListener listener) {

            if (showY == topY)
                atTop();
            mView.setY(showY);
            ValueAnimator animator = new ValueAnimator();
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setFloatValues(0.0f, 1.0f);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    //顶层不缩放
                    if (showY != topY) {
                        mView.setScaleX(value);
                        mView.setScaleY(value);
                    }
                    mView.setAlpha(value);
                }
            });
            if (listener != null)
                animator.addListener(listener);
            animator.start();
            return animator;
        }

        /**
         * e.g. with topY 0 and bottomY 48, curY 24 gives 1 - 0.5 × 0.1 = 0.95, and curY 0 gives
         * 0.9.
         */
        private float getSfromY(float curY) {
            // 由Y位置线性插值出缩放比例：底部为1，顶部为topScale
            return 1 - (bottomY - curY) / (bottomY - topY) * (1 - topScale);
        }
    }

    /**
     * Called after each swipe removal with position 0 and the adapter's new first item.
     */
    public interface ItemRemoveListener<T> {
        void onRemove(int postion, T t);
    }

    /**
     * No-op AnimatorListener, so callers override only what they need; every use in this class
     * overrides just onAnimationEnd.
     */
    public class MyAnimitionListener implements Animator.AnimatorListener {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {

        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }

    }
}

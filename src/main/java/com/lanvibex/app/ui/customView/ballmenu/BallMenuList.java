/*
 * Lays out a row of BallView buttons inside an inflated container and slides them in and out
 * horizontally as a group. setAdapter replaces the balls, and initBalls adds each one to the
 * container and builds a paired open and close ObjectAnimator on translationX for it. hide, show,
 * toggle and reload drive those animators from the shared isOpen flag, cancelling the running
 * opposite set first. hideItems and showItems change the visibility of single balls by their list
 * position.
 */
package com.lanvibex.app.ui.customView.ballmenu;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvibex.app.R;

import java.util.ArrayList;
import java.util.List;

public class BallMenuList extends FrameLayout {

    @BindView(R.id.ball_menu_container)
    LinearLayout ballMenuContainer;

    /**
     * Length in milliseconds of every open and close animation.
     */
    private long duration = 1200;

    /**
     * Field initializers run after the FrameLayout constructor, so getResources already has a
     * context here; firstRight and itemRight both equal one margin plus one item size.
     */
    private float firstRight = getResources().getDimension(R.dimen.map_menu_margin) + getResources().getDimension(R.dimen.map_menu_item_size);
    private float itemRight = getResources().getDimension(R.dimen.map_menu_margin) + getResources().getDimension(R.dimen.map_menu_item_size);

    /**
     * Starts true because every ball is added at srcTranslationX, that is, already shown.
     */
    private boolean isOpen = true;
    private List<BallView> mBalls = new ArrayList<>();

    private float srcTranslationX = 0;
    /**
     * Entry i is the off-screen translationX of ball i; it grows more negative with each ball, so
     * later balls slide further.
     */
    private List<Float> mHideTranslationXs = new ArrayList<>();
    private List<ObjectAnimator> mOpenAnimators = new ArrayList<>();
    private List<ObjectAnimator> mCloseAnimators = new ArrayList<>();


    public BallMenuList(@NonNull Context context) {
        super(context);
        init(context);
    }

    public BallMenuList(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BallMenuList(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        LayoutInflater.from(context).inflate(R.layout.layout_ball_menu, this, true);
        ButterKnife.bind(this);
    }

    public void setAdapter(List<BallView> balls){
        // The three per-ball lists are emptied because initBalls appends to them and reads earlier
        // entries by ball index.
        mBalls.clear();
        mBalls.addAll(balls);

        mOpenAnimators.clear();
        mCloseAnimators.clear();
        mHideTranslationXs.clear();
        initBalls();
    }

    private void  initBalls(){
        if(ballMenuContainer != null){
            // Child 0 of the container comes from the layout and is kept, so balls occupy indices
            // 1 onward; hideItems and showItems rely on that offset.
            ballMenuContainer.removeViews(1, ballMenuContainer.getChildCount() -1);
            int i, count = mBalls.size();
            float hide;
            BallView ball;
            for (i = 0; i < count; i++){
                ball  = mBalls.get(i);
                ballMenuContainer.addView(ball, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                // Each hide offset is the previous one minus (margin + item size) minus one pixel.
                // With margin 10 and size 40 the offsets are -51, -102, -153, so ball i ends
                // (i+1)*51 pixels to the left.
                if(i == 0){
                    mHideTranslationXs.add(-firstRight - 1);
                } else {
                    mHideTranslationXs.add(mHideTranslationXs.get(i - 1) - itemRight - 1);
                }

                hide = mHideTranslationXs.get(i);

                // Both animators use fixed start and end values, so starting one snaps the ball to
                // its start value even if it was midway.
                ObjectAnimator openAnimation = ObjectAnimator.ofFloat(ball, "translationX", hide, srcTranslationX);
                openAnimation.setDuration(duration);
                openAnimation.setInterpolator(new AnticipateOvershootInterpolator());
                mOpenAnimators.add(openAnimation);

                ObjectAnimator closeAnimation = ObjectAnimator.ofFloat(ball, "translationX", srcTranslationX, hide);
                closeAnimation.setDuration(duration);
                closeAnimation.setInterpolator(new AnticipateOvershootInterpolator());
                mCloseAnimators.add(closeAnimation);

            }
        }

    }

    /**
     * Replays no animation. When open, show only cancels running close animators, and when closed,
     * hide only cancels running open animators, since each starts animators only on a state
     * change.
     */
    public void reload(){
        if(isOpen){
            show();
        } else{
            hide();
        }
    }


    public void toggle(){
        if(isOpen){
            hide();
        } else{
            show();
        }
    }

    /**
     * Cancelling the running open animators first keeps the two sets from driving translationX at
     * the same time; a second hide in a row starts nothing.
     */
    public void hide(){
        for(ObjectAnimator animation: mOpenAnimators){
            if(animation != null&& animation.isRunning()){
                animation.cancel();
            }
        }

        if(isOpen){
            for(ObjectAnimator animation: mCloseAnimators){
                if(animation != null){
                    animation.start();
                }
            }
            isOpen = false;
        }
    }

    public void show() {
        for(ObjectAnimator animation: mCloseAnimators){
            if(animation != null && animation.isRunning()){
                animation.cancel();
            }
        }

        if(!isOpen){
            for(ObjectAnimator animation: mOpenAnimators){
                if(animation != null){
                    animation.start();
                }
                isOpen = true;
            }
        }


    }

    /**
     * Positions are indices into the list passed to setAdapter; the +1 skips the container's first
     * child kept by initBalls.
     */
    public void hideItems(int... positions){
        if(ballMenuContainer != null){
            for(int position: positions)
            ballMenuContainer.getChildAt(position + 1).setVisibility(GONE);
        }
    }
    public void showItems(int... positions){
        if(ballMenuContainer != null){
            for(int position: positions)
            ballMenuContainer.getChildAt(position + 1).setVisibility(VISIBLE);
        }
    }
}

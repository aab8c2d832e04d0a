/*
 * Drives a page-load style progress bar on a 0 to 1000 scale with one ValueAnimator, whose frames
 * set the progress and record it in lastValue. prepare() runs from 0 to 100 and start() runs on to
 * 800, each over 300 ms; over() fills to 1000. Every public call cancels the run under way and
 * reuses the same animator. The end listener hands each finished run to hold(), so the bar keeps
 * creeping while nothing else is called.
 */
package com.lanvibex.app.ui.customView;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;

public class LoadProgress extends ProgressBar {

    private static final long duration = 300;

    private static final long waitDuration = 10000;

    private static final int max = 1000;

    private ValueAnimator valueAnimator;

    private static final Interpolator interpolator = new LinearInterpolator();

    /**
     * Last frame's value; start, hold and over begin from it.
     */
    private int lastValue = 0;

    public LoadProgress(@NonNull Context context) {
        super(context);
        init(context, null, 0);
    }

    public LoadProgress(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public LoadProgress(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        setProgress(0);
        setMax(max);
        initValueAnimator();
    }

    private void initValueAnimator() {
        valueAnimator = new ValueAnimator();
        valueAnimator.setInterpolator(interpolator);
        valueAnimator.addUpdateListener(new ProgressAnimatorListener());
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Android also calls onAnimationEnd after cancel(), so a run cut short by a new
                // call passes through here as well.
                hold();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    public void prepare() {
        cancelAnimator();
        if(valueAnimator != null) {
            Log.d("LoadPregress", "prepare");
            valueAnimator.setDuration(duration);
            // Starts from 0 rather than lastValue, so calling it mid-load sends the bar back to
            // the start.
            valueAnimator.setIntValues(0, max / 10);
            valueAnimator.start();
        }
    }

    public void start() {
        cancelAnimator();
        if(valueAnimator != null) {
            Log.d("LoadPregress", "start");
            valueAnimator.setDuration(duration);
            // e.g. after prepare reaches 100, this runs from 100 to 800 in 300 ms before the slow
            // hold takes over.
            valueAnimator.setIntValues(lastValue, max * 8 / 10);
            valueAnimator.start();
        }
    }

    /**
     * Creeps 100 further over 10 s, capped at 900, so the bar never completes on its own. Each
     * hold ends in another hold: 800 to 900, then repeated 900 to 900 runs. After over() reaches
     * 1000, or once the view has left the screen (the run under way ends), nothing restarts.
     */
    private void hold() {
        cancelAnimator();
        if(valueAnimator != null) {
            Log.d("LoadPregress", "hold");
            if(lastValue < max && ViewCompat.isAttachedToWindow(this)) {
                valueAnimator.setDuration(waitDuration);
                int holdTarget = lastValue + max / 10;
                if (holdTarget >= max) {
                    holdTarget = 9 * max / 10;
                }
                valueAnimator.setIntValues(lastValue, holdTarget);
                valueAnimator.start();
            }
        }
    }

    public void over() {
        cancelAnimator();
        if(valueAnimator != null) {
            Log.d("LoadPregress", "over");
            valueAnimator.setDuration(duration);
            // Reaches 1000 in 300 ms from wherever the bar stands.
            valueAnimator.setIntValues(lastValue, max);
            valueAnimator.start();
        }
    }

    private void cancelAnimator() {
        // Only a running animator is cancelled; the caller then resets duration and values before
        // restarting.
        if(valueAnimator != null && valueAnimator.isRunning()) {
            valueAnimator.cancel();
        }
    }

    private class ProgressAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            // Values were given with setIntValues, so the animated value is an Integer.
            int value = (int) (valueAnimator.getAnimatedValue());
            lastValue = value;
            setProgress(value);
        }
    }
}

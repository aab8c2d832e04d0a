/*
 * Gives all four Animator.AnimatorListener callbacks empty bodies, so a subclass overrides only
 * the ones it needs.
 */
package com.lanvibex.app.util;

import android.animation.Animator;

/**
 * 动画监听的空实现，只需覆盖关心的回调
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

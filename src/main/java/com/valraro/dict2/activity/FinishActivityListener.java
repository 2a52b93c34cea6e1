/*
 * Closes the dictionary activity once an animation ends, reaching it through the ShowCloseListener
 * that created this listener; the other callbacks do nothing.
 */
package com.valraro.dict2.activity;

import android.view.animation.Animation;

class FinishActivityListener implements Animation.AnimationListener {
    final ShowCloseListener parent;

    FinishActivityListener(final ShowCloseListener listener) {
            this.parent = listener;
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
            this.parent.dictionary.finish();
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {

    }

    @Override
    public void onAnimationStart(final Animation animation) {
    }

}

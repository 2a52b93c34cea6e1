/*
 * Animation listener that, when an animation ends, hands a Runnable to a Handler to run now and
 * again after a delay; the start and repeat callbacks do nothing.
 */
package com.valraro.dict2.activity;

import android.os.Handler;
import android.view.animation.Animation;

class DelayedRunnableListener implements Animation.AnimationListener {
    final eDictionary dictionary;
    private final Handler handler;
    private final Runnable runnable;
    private final int delay;

    DelayedRunnableListener(final eDictionary dictionary, final Handler handler,
            final Runnable runnable, final int delay) {
            this.dictionary = dictionary;
            this.handler = handler;
            this.runnable = runnable;
            this.delay = delay;
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
            this.handler.post(this.runnable);
            this.handler.removeCallbacks(this.runnable);
            // The delay is in milliseconds, as Handler.postDelayed takes it, and one delayed post
            // is queued for each animation end.
            this.handler.postDelayed(this.runnable, this.delay);
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public void onAnimationStart(final Animation animation) {
    }
}

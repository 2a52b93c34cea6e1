/*
 * Chains the closing sequence of the dictionary screen. When the first animation ends, it hides
 * the main layout and shows the close view, runs the stored animation on it, and lets
 * FinishActivityListener finish the activity when that second animation ends.
 */
package com.valraro.dict2.activity;

import android.view.View;
import android.view.animation.Animation;

import com.valraro.dict2.R;

class ShowCloseListener implements Animation.AnimationListener {
    final eDictionary dictionary;
    private final Animation animation;

    ShowCloseListener(final eDictionary dictionary, final Animation animation) {
            this.dictionary = dictionary;
            this.animation = animation;
    }

    @Override
    public void onAnimationEnd(final Animation endedAnimation) {
            this.dictionary.findViewById(R.id.linear_parent).setVisibility(View.GONE);
            this.dictionary.findViewById(R.id.view_close).setVisibility(View.VISIBLE);
            // The new listener is attached to the stored animation, so the end of that animation,
            // not the end of this one, triggers finish.
            this.dictionary.findViewById(R.id.view_close).startAnimation(this.animation);
            this.animation.setAnimationListener(new FinishActivityListener(this));
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {

    }

    @Override
    public void onAnimationStart(final Animation startedAnimation) {
    }

}

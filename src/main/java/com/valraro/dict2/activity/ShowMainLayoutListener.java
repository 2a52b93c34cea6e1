/*
 * Reverses the close view when an animation ends: it hides view_close, shows the main layout
 * again, and gives the dictionary area and the controls area their own expand animations.
 */
package com.valraro.dict2.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.valraro.dict2.R;

class ShowMainLayoutListener implements Animation.AnimationListener {
    final eDictionary dictionary;

    ShowMainLayoutListener(final eDictionary dictionary) {
            this.dictionary = dictionary;
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
            // These are the same two views that ShowCloseListener toggles the other way when
            // closing.
            this.dictionary.findViewById(R.id.view_close).setVisibility(View.GONE);
            this.dictionary.findViewById(R.id.linear_parent)
                            .setVisibility(View.VISIBLE);
            // Each view gets its own freshly loaded animation, expand2 and expand3, so the two
            // parts can use different timing; setAnimation attaches them without calling
            // startAnimation.
            this.dictionary.findViewById(R.id.linear_dictionary)
                            .setAnimation(
                                            AnimationUtils.loadAnimation(
                                                            this.dictionary.getApplicationContext(),
                                                            R.anim.activity_expand2));
            this.dictionary.findViewById(R.id.linear_controls)
                            .setAnimation(
                                            AnimationUtils.loadAnimation(
                                                            this.dictionary.getApplicationContext(),
                                                            R.anim.activity_expand3));
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {

    }

    @Override
    public void onAnimationStart(final Animation animation) {
    }

}

/*
 * Shrinks a view's height from its start value to nothing while the animation runs, then hides the
 * view. Each frame sets the layout height and asks for a new layout pass.
 */
package com.valraro.dict2.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class CollapseAnimation extends Animation {
    private final View view;
    private final int startHeight;

    CollapseAnimation(final View view, final int startHeight) {
            this.view = view;
            this.startHeight = startHeight;
    }

    @Override
    protected void applyTransformation(final float interpolatedTime,
            final Transformation t) {
            if (interpolatedTime == 1.0f) {
                    view.setVisibility(View.GONE);
            } else {
                    // Height falls linearly: with startHeight 200 at interpolatedTime 0.25 the
                    // view is 200 - 50 = 150 pixels tall, and at 1.0 it is hidden instead of set
                    // to 0.
                    view.getLayoutParams().height = this.startHeight
                                    - (int) (this.startHeight * interpolatedTime);
                    view.requestLayout();
            }
    }

    @Override
    public boolean willChangeBounds() {
            return true;
    }
}

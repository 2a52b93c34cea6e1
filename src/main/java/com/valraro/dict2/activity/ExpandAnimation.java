/*
 * Grows a view's height from zero toward a target size while the animation runs, and on the last
 * frame lets the view size itself to its content.
 */
package com.valraro.dict2.activity;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class ExpandAnimation extends Animation {
    private final View view;
    private final int targetHeight;

    ExpandAnimation(final View view, final int targetHeight) {
            this.view = view;
            this.targetHeight = targetHeight;
    }

    @Override
    protected void applyTransformation(final float interpolatedTime,
            final Transformation t) {
            // For example, targetHeight 300 at interpolatedTime 0.5 gives 150 pixels; at exactly
            // 1.0, WRAP_CONTENT replaces the fixed target, so the view follows its content from
            // then on.
            view.getLayoutParams().height = (interpolatedTime == 1.0f) ? ViewGroup.LayoutParams.WRAP_CONTENT
                            : (int) (this.targetHeight * interpolatedTime);
            view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
            return true;
    }
}

/*
 * When the pin layout's animation ends, hides that layout and plays the stored closing animation
 * on pin_view_close. It then hands that animation's end to LaunchAnimationListener, which opens
 * eDictionary with a first_run flag and finishes the PreparingActivity.
 */
package com.valraro.dict2.activity;

import android.view.View;
import android.view.animation.Animation;

import com.valraro.dict2.R;

/* Listens to end of pin layout animation */
class PinAnimationListener implements Animation.AnimationListener {
  /**
   * The closing animation given at construction, distinct from the pin animation passed to
   * onAnimationEnd.
   */
  private final Animation animation;
  final PreparingActivity activity;

  PinAnimationListener(PreparingActivity activity, Animation animation) {
    this.activity = activity;
    this.animation = animation;
  }

  @Override
  public void onAnimationStart(Animation animation) {

  }

  @Override
  public void onAnimationRepeat(Animation animation) {

  }

  @Override
  public void onAnimationEnd(Animation animation) {
    /* Hide pin layout and start closing animation */
    activity.findViewById(R.id.linear_pin_parent).setVisibility(View.GONE);
    activity.findViewById(R.id.pin_view_close).setVisibility(View.VISIBLE);
    activity.findViewById(R.id.pin_view_close).startAnimation(this.animation);
    this.animation.setAnimationListener(new LaunchAnimationListener(this));
  }
}

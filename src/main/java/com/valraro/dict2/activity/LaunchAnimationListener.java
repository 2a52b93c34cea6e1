package com.valraro.dict2.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;

import com.valraro.dict2.R;

/* Listens to end of closing animation */
class LaunchAnimationListener implements Animation.AnimationListener {
  /**
   * Opens the main window once the closing animation ends.
   */
  final PinAnimationListener owner;

  LaunchAnimationListener(PinAnimationListener owner) {
    this.owner = owner;
  }

  @Override
  public void onAnimationStart(Animation animation) {

  }

  @Override
  public void onAnimationRepeat(Animation animation) {

  }

  @Override
  @SuppressLint("NewApi")
  public void onAnimationEnd(Animation anim) {
    /* Hide closing view */
    owner.activity.findViewById(R.id.pin_view_close).setVisibility(View.GONE);
    /* Start main window passing first run flag */
    Intent i = new Intent(owner.activity, eDictionary.class);
    // Tells eDictionary this is its first launch.
    i.putExtra("first_run", true);
    owner.activity.startActivity(i);
    /* Close splash window */
    owner.activity.finish();
    /* Hide fade effect */
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.DONUT) {
      owner.activity.overridePendingTransition(0, 0);
    }
  }
}

/*
 * When the notification-text animation started by AnimationStartRunnable ends, this hides that
 * text and hands control on to the menu button animation.
 */
package com.valraro.dict2.activity;

import android.view.View;
import android.view.animation.Animation;

class AnimationEndListener implements Animation.AnimationListener
{
	final AnimationStartRunnable owner;

	AnimationEndListener(AnimationStartRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationEnd(Animation anim) 
	{
		// GONE, so the text also gives up its layout space.
		owner.dictionary.menuNotificationText.setVisibility(View.GONE);
		owner.dictionary.animateMenuButton();
	}

	@Override
	public void onAnimationRepeat(Animation anim)
	{}

	@Override
	public void onAnimationStart(Animation anim)
	{}
}

/*
 * Runs the given animation on the dictionary's notification text and attaches an
 * AnimationEndListener, which reads the dictionary back through this runnable's field.
 */
package com.valraro.dict2.activity;

import android.view.animation.Animation;

class AnimationStartRunnable implements Runnable
{
	final eDictionary dictionary;

	AnimationStartRunnable(eDictionary dictionary, Animation animation) {
		this.dictionary = dictionary;
		this.animation = animation;
	}

	private final Animation animation;
	@Override
	public void run()
	{
		dictionary.menuNotificationText.startAnimation(animation);
		animation.setAnimationListener(new AnimationEndListener(this));
	}
}

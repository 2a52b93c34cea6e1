/*
 * Makes the search-online button invisible once the animation it listens to ends; start and repeat
 * callbacks do nothing.
 */
package com.valraro.dict2.activity;

import android.view.View;
import android.view.animation.Animation;

class HideAfterAnimationListener implements Animation.AnimationListener
{
	final eDictionary dictionary;

	HideAfterAnimationListener(eDictionary dictionary) {
		this.dictionary = dictionary;
	}

	@Override
	public void onAnimationEnd(Animation animation)
	{
		// INVISIBLE, unlike GONE, keeps the button's layout space, so neighbouring views don't
		// shift.
		dictionary.searchOnlineButton.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) 
	{}

	@Override
	public void onAnimationStart(Animation animation) 
	{
	}
}

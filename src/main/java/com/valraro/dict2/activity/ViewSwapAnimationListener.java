/*
 * When the animation ends, hides the text view with GONE, shows the dictionary's search-online
 * layout in its place and starts the stored animation on it; TextSwapAnimationListener reverses
 * this swap.
 */
package com.valraro.dict2.activity;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

class ViewSwapAnimationListener implements Animation.AnimationListener
{
	final eDictionary dictionary;

	ViewSwapAnimationListener(eDictionary dictionary, TextView view, Animation animation) {
		this.dictionary = dictionary;
		this.view = view;
		this.animation = animation;
	}

	private final TextView view;
	private final Animation animation;
	@Override
	public void onAnimationEnd(Animation anim) 
	{
		view.setVisibility(View.GONE);
		// Visibility is set before startAnimation, since a GONE layout is not drawn and would not
		// show the animation.
		dictionary.searchOnlineLayout.setVisibility(View.VISIBLE);
		dictionary.searchOnlineLayout.startAnimation(animation);
	}

	@Override
	public void onAnimationRepeat(Animation anim)
	{}

	@Override
	public void onAnimationStart(Animation anim)
	{}
}

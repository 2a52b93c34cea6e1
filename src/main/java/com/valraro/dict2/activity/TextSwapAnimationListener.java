/*
 * Serves as the end listener of an outgoing animation: once it ends, the text view gets the new
 * text and plays the incoming animation, so the text changes between the two animations.
 */
package com.valraro.dict2.activity;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

class TextSwapAnimationListener implements Animation.AnimationListener
{
	final eDictionary dictionary;

	TextSwapAnimationListener(eDictionary dictionary, TextView view, String text, Animation animation) {
		this.dictionary = dictionary;
		this.view = view;
		this.text = text;
		this.animation = animation;
	}

	private final TextView view;
	private final String text;
	private final Animation animation;
	@Override
	public void onAnimationEnd(Animation anim) 
	{
		// If the search-online layout is showing in place of the text view, it is swapped back
		// first, undoing ViewSwapAnimationListener's swap.
		if(dictionary.searchOnlineLayout.getVisibility() == View.VISIBLE) {
			dictionary.searchOnlineLayout.setVisibility(View.GONE);
			view.setVisibility(View.VISIBLE);
		}
		view.setText(text);
		// shareHinted is cleared every time new text is shown.
		dictionary.shareHinted = false;
		view.startAnimation(animation);
	}

	@Override
	public void onAnimationRepeat(Animation anim)
	{}

	@Override
	public void onAnimationStart(Animation anim)
	{}
}

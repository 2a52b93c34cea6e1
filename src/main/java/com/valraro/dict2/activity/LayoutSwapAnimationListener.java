/*
 * Chains two animations: when the first ends, the layout is set to GONE and the text view takes
 * its place, then the stored second animation starts on the text view.
 */
package com.valraro.dict2.activity;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

class LayoutSwapAnimationListener implements Animation.AnimationListener
{
	final eDictionary dictionary;

	LayoutSwapAnimationListener(eDictionary dictionary, LinearLayout layout, TextView view, Animation animation) {
		this.dictionary = dictionary;
		this.layout = layout;
		this.view = view;
		this.animation = animation;
	}
	private final LinearLayout layout;
	private final TextView view;
	private final Animation animation;
	@Override
	public void onAnimationEnd(Animation anim) 
	{
		layout.setVisibility(View.GONE);
		// The view is made VISIBLE before startAnimation, since a GONE view is not drawn and would
		// not show the animation.
		view.setVisibility(View.VISIBLE);
		view.startAnimation(animation);
	}

	@Override
	public void onAnimationRepeat(Animation anim)
	{}

	@Override
	public void onAnimationStart(Animation anim)
	{}
}

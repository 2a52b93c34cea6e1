package com.valraro.dict2.settings;

import android.view.MotionEvent;
import android.view.View;

import com.valraro.dict2.R;

class HowToUseTouchListener implements View.OnTouchListener
{
	final HowToUseDialog fragment;

	HowToUseTouchListener(HowToUseDialog fragment, View view) {
		this.fragment = fragment;
		this.view = view;
	}

	private final View view;
	@Override
	public boolean onTouch(View v, MotionEvent event) 
	{
		// Forward touches to the scroll view so the whole area scrolls
		view.findViewById(R.id.scrollview_how_to_use).onTouchEvent(event);
		// Returning true consumes every touch, so the outer layout itself never acts on one.
		return true;
	}
}

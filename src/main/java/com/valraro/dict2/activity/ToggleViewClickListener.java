/*
 * Toggles a text view on click: GONE expands it, and any other state, INVISIBLE included,
 * collapses it, each over 500 with true as the last argument.
 */
package com.valraro.dict2.activity;

import android.view.View;
import android.widget.TextView;

class ToggleViewClickListener implements View.OnClickListener
{
	final eDictionary dictionary;

	ToggleViewClickListener(eDictionary dictionary, TextView view) {
		this.dictionary = dictionary;
		this.view = view;
	}
	
	private final TextView view;
	@Override
	public void onClick(View v)
	{
		if(view.getVisibility() == View.GONE) {
			eDictionary.expandView(view, 500, true);
		} else {
			eDictionary.collapseView(view, 500, true);
		}
	}
}

/*
 * Treats the keyboard's search action as a press of the multitask text view, so both run the same
 * handler. Returning false leaves the event unconsumed.
 */
package com.valraro.dict2.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {

	final eDictionary dictionary;

	SearchEditorActionListener(eDictionary dictionary) {
		this.dictionary = dictionary;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			dictionary.multitaskText.performClick();
		}
		return false;
	}
}

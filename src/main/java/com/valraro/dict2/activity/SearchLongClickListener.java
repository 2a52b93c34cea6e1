/*
 * A long press hands off to the activity's swapLanguages, and its boolean result decides whether
 * the press is consumed.
 */
package com.valraro.dict2.activity;

import android.view.View;

class SearchLongClickListener implements View.OnLongClickListener {

	final eDictionary dictionary;

	SearchLongClickListener(eDictionary dictionary) {
		this.dictionary = dictionary;
	}

	@Override
	public boolean onLongClick(View v) {
		return dictionary.swapLanguages();
	}
}

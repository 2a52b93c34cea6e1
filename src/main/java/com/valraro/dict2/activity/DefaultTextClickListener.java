/*
 * Click handler that picks the language at languageNames index 8: it sets uiState to 1, collapses
 * the language list and detect button over 500, shows that name in the target view and saves the
 * selections.
 */
package com.valraro.dict2.activity;

import android.view.View;
import android.widget.TextView;

class DefaultTextClickListener implements View.OnClickListener
{
	final eDictionary dictionary;

	DefaultTextClickListener(eDictionary dictionary, TextView view) {
		this.dictionary = dictionary;
		this.view = view;
	}

	private final TextView view;
	@Override
	public void onClick(View v) 
	{
		dictionary.uiState = 1;
		eDictionary.collapseView(dictionary.languageList, 500, false);
		eDictionary.collapseView(dictionary.detectLangButton, 500, false);
		view.setText(dictionary.languageNames[8]);
		dictionary.saveLanguageSelections();
	}
}

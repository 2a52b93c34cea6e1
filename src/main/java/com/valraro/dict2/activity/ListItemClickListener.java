/*
 * Language list item handler: sets uiState to 1, collapses the list and detect button, shows the
 * tapped item's text in the target view and saves the selections; it differs from
 * DefaultTextClickListener only in where the text comes from.
 */
package com.valraro.dict2.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.List;

class ListItemClickListener implements AdapterView.OnItemClickListener
{
	final eDictionary dictionary;

	ListItemClickListener(eDictionary dictionary, TextView view, List items) {
		this.dictionary = dictionary;
		this.view = view;
		this.items = items;
	}
	
	private final TextView view;
	private final List items;
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id)
	{
		dictionary.uiState = 1;
		eDictionary.collapseView(dictionary.languageList, 500, false);
		eDictionary.collapseView(dictionary.detectLangButton, 500, false);
		// position indexes items directly, so items must be the same list, in the same order, as
		// the adapter shows, and its elements must be CharSequences for the cast.
		view.setText((CharSequence)items.get(position));
		dictionary.saveLanguageSelections();
	}
}

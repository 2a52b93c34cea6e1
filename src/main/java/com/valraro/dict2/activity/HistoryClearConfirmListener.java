/*
 * Confirms clearing history. It animates from the history panel back to the dictionary panel,
 * restores the search header and language button, resets the search field, empties the history
 * list and shows a 1000 ms confirmation popup.
 */
package com.valraro.dict2.activity;

import android.view.View;

import com.valraro.dict2.R;

class HistoryClearConfirmListener implements View.OnClickListener {

	final private MenuClickListener menuClickListener;

	HistoryClearConfirmListener(MenuClickListener menuClickListener) {
		this.menuClickListener = menuClickListener;
	}

	@Override
	public void onClick(View v) {
		eDictionary.collapseView(menuClickListener.dictionary.historyLayout, 500, true);
		eDictionary.expandView(menuClickListener.dictionary.dictionaryLayout, 500, true);
		menuClickListener.dictionary.backButton.setVisibility(View.GONE);
		menuClickListener.dictionary.pickLangButton.setVisibility(View.VISIBLE);
		menuClickListener.dictionary.setMultitaskText(menuClickListener.dictionary.multitaskText, menuClickListener.dictionary.getString(R.string.dictionary_button_stat_search));
		menuClickListener.dictionary.cancelSearchEditText(true);
		// The list is emptied after the panel starts collapsing. A later history menu press then
		// sees size 0 and shows the no-history popup instead of the panel.
		menuClickListener.dictionary.historyList.clear();
		menuClickListener.dictionary.showPopup(menuClickListener.dictionary.getString(R.string.history_cleared_successfully), 1000);
	}
}

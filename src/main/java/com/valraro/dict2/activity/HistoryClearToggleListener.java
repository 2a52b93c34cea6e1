/*
 * Reveals the confirm and cancel buttons when the clear-history button is pressed. A second press
 * while they are visible does nothing; they are hidden again by the cancel listener or by
 * reopening history from the menu.
 */
package com.valraro.dict2.activity;

import android.view.View;
import android.widget.TextView;

class HistoryClearToggleListener implements View.OnClickListener {

	final private MenuClickListener menuClickListener;

	private final TextView confirmButton, cancelButton;

	HistoryClearToggleListener(MenuClickListener menuClickListener, TextView clearHistoryYes, TextView clearHistoryNo) {
		this.menuClickListener = menuClickListener;
		confirmButton = clearHistoryYes;
		cancelButton = clearHistoryNo;
	}

	@Override
	public void onClick(View v) {
		if (confirmButton.getVisibility() == View.GONE) {
			confirmButton.setVisibility(View.VISIBLE);
			cancelButton.setVisibility(View.VISIBLE);
		}
	}
}

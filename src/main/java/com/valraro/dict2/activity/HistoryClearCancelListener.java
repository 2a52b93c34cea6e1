/*
 * Cancels a pending history clear by hiding the confirm and cancel buttons together. This undoes
 * what the toggle listener shows when the clear button is pressed.
 */
package com.valraro.dict2.activity;

import android.view.View;
import android.widget.TextView;

class HistoryClearCancelListener implements View.OnClickListener {

	final private MenuClickListener menuClickListener;

	private final TextView confirmButton, cancelButton;

	HistoryClearCancelListener(MenuClickListener menuClickListener, TextView clearHistoryYes, TextView clearHistoryNo) {
		this.menuClickListener = menuClickListener;
		confirmButton = clearHistoryYes;
		cancelButton = clearHistoryNo;
	}

	@Override
	public void onClick(View v) {
		confirmButton.setVisibility(View.GONE);
		cancelButton.setVisibility(View.GONE);
	}
}

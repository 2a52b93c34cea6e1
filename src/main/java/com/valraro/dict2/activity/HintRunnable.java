/*
 * Shows a timed popup. Until the menu_clicked preference is true it shows the menu string for 3000
 * ms; after that it shows a random entry from the hints array for 4000 ms.
 */
package com.valraro.dict2.activity;

import com.valraro.dict2.R;

import java.util.Random;

class HintRunnable implements Runnable {

	final eDictionary dictionary;

	HintRunnable(eDictionary dictionary) {
		this.dictionary = dictionary;
	}

	@Override
	public void run() {
		if (!dictionary.prefs.getBoolean("menu_clicked", false)) {
			dictionary.showPopup(dictionary.getString(R.string.menu), 3000);
		} else {
			String[] hints = dictionary.getResources().getStringArray(R.array.hints);
			dictionary.showPopup(hints[new Random().nextInt(dictionary.getResources().getStringArray(R.array.hints).length)], 4000);
		}
	}
}

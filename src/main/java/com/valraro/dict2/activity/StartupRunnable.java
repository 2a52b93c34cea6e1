/*
 * Runs the first-screen setup. On a first run it only opens the language picker. Otherwise it adds
 * a banner ad when premium is not bought and a network is available, then focuses the search field
 * and shows the keyboard if show_keyboard is on (default true).
 */
package com.valraro.dict2.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.valraro.dict2.R;

class StartupRunnable implements Runnable {

	final eDictionary dictionary;

	StartupRunnable(eDictionary dictionary) {
		this.dictionary = dictionary;
	}

	@Override
	public void run() {
		// getExtras() returns null when the launching intent carries no extras, so that intent
		// must always supply them.
		if (dictionary.getIntent().getExtras().getBoolean("first_run")) {
			dictionary.pickLangButton.performClick();
		} else {
			if (!dictionary.premiumPurchased && dictionary.networkAvailable) {
				final RelativeLayout rl = (RelativeLayout) dictionary.findViewById(R.id.relative_ads);
				dictionary.adView = new AdView(dictionary, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
						rl.addView(dictionary.adView);
				dictionary.adView.setAdListener(new AdReceiveListener(this, rl));
				dictionary.adView.loadAd(new AdRequest());
			}
			if (dictionary.prefs.getBoolean("show_keyboard", true)) {
				dictionary.searchEditText.requestFocus();
				((InputMethodManager) dictionary.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(dictionary.searchEditText, InputMethodManager.SHOW_IMPLICIT);
			}
		}
	}
}

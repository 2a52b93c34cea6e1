/*
 * Drives live suggestions. On each text change, while both search flags are on, it marks share as
 * shown, cancels running tasks, resets the search mode to 0 and collapses the result labels. It
 * then either schedules a suggestion load or hides the suggestions list.
 */
package com.valraro.dict2.activity;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {

	final eDictionary dictionary;

	SearchTextWatcher(eDictionary dictionary) {
		this.dictionary = dictionary;
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (dictionary.autoSearchEnabled && dictionary.searchEnabled) {
			dictionary.markShareShown();
			dictionary.cancelRunningTasks();
			dictionary.searchMode = 0;
			eDictionary.collapseView(dictionary.didYouMeanText, 500, true);
			eDictionary.collapseView(dictionary.resultLabel, 500, true);
			// A load is scheduled only when all of these hold: the trimmed text has two or more
			// characters, it contains no underscore or percent sign, the source language is not
			// the last entry of languageNames, and suggestions are enabled (default true). For
			// example, "ab" qualifies, while "a" and "a_b" do not.
			if (dictionary.searchEditText.getText().toString().trim().length() > 1 && !dictionary.searchEditText.getText().toString().trim().contains("_")
					&& !dictionary.searchEditText.getText().toString().trim().contains("%")
					&& dictionary.prefs.getInt("from_language", 2) != (dictionary.languageNames.length - 1)
					&& dictionary.prefs.getBoolean("activate_suggestions", true)) {
				// restart the delay so suggestions load one second after the last keystroke
				dictionary.mainHandler.post(dictionary.searchRunnable);
				dictionary.mainHandler.removeCallbacks(dictionary.searchRunnable);
				dictionary.mainHandler.postDelayed(dictionary.searchRunnable, 1000);
			} else {
				dictionary.mainHandler.removeCallbacks(dictionary.searchRunnable);
				eDictionary.collapseView(dictionary.suggestionsList, 500, true);
			}
		}
	}
}

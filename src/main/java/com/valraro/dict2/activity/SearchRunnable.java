/*
 * Each run creates a new SuggestionLoader, stores it in the activity's loadTask field and executes
 * it with the trimmed search text.
 */
package com.valraro.dict2.activity;

class SearchRunnable implements Runnable {

	final eDictionary dictionary;

	SearchRunnable(eDictionary dictionary) {
		this.dictionary = dictionary;

	}

	@Override
	public void run() {
		dictionary.loadTask = new SuggestionLoader(dictionary);
		dictionary.loadTask.execute(new String[] { dictionary.searchEditText.getText().toString().trim() });
	}

}

package com.valraro.dict2.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * Puts the tapped suggestion into the search box. position indexes suggestions, the same list
 * given to the adapter.
 */
class SuggestionLoaderClickListener implements AdapterView.OnItemClickListener {
  final SuggestionLoader loader;

  SuggestionLoaderClickListener(SuggestionLoader loader) {
    this.loader = loader;
  }

  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id) {
    /* Disable auto-search */
    loader.dictionary.autoSearchEnabled = false;
    /* Copy selected suggestion to search textbox */
    loader.dictionary.searchEditText.setText((CharSequence) loader.suggestions.get(position));
    /* Enable auto-search */
    loader.dictionary.autoSearchEnabled = true;
    /* Close suggestion list */
    eDictionary.collapseView(loader.dictionary.suggestionsList, 500, true);
    /* Move cursor to end of line */
    loader.dictionary.searchEditText.setSelection(loader.dictionary.searchEditText.getText().toString().trim().length());
  }
}

/*
 * Handles a tap on a near-match row. It puts the word into the search box, with autoSearchEnabled
 * off only while setText runs, then collapses the list and the prompt and places the cursor after
 * the trimmed text. Finally it clears the suggestions. The word is read before the list is
 * cleared. A trimmed length never exceeds the text length, so the selection index stays in range.
 */
package com.valraro.dict2.activity;

import android.view.View;
import android.widget.AdapterView;

class SuggestionClickListener implements AdapterView.OnItemClickListener {

    final DatabaseSearchTask owner;

    SuggestionClickListener(DatabaseSearchTask owner) {
        this.owner = owner;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        owner.dictionary.autoSearchEnabled = false;
        owner.dictionary.searchEditText.setText((CharSequence)this.owner.suggestions.get(position));
        owner.dictionary.autoSearchEnabled = true;
        owner.dictionary.searchMode = 0;
        eDictionary.collapseView(owner.dictionary.didYouMeanText, 500, true);
        eDictionary.collapseView(owner.dictionary.suggestionsList, 500, true);
        owner.dictionary.searchEditText.setSelection(this.owner.dictionary.searchEditText.getText().toString().trim().length());
        owner.suggestions.clear();
    }
}

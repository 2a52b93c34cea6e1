/*
 * Speaks the long-pressed near-match word in the source language, reading it from the owner's
 * suggestions list by position. It returns false, so the press is not reported as consumed.
 */
package com.valraro.dict2.activity;

import android.view.View;
import android.widget.AdapterView;

class SuggestionLongClickListener implements AdapterView.OnItemLongClickListener {

    final DatabaseSearchTask owner;

    SuggestionLongClickListener(DatabaseSearchTask owner) {
        this.owner = owner;
    }

    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        this.owner.dictionary.initTextToSpeech((String)this.owner.suggestions.get(position), this.owner.fromLanguage);
        return false;
    }
}

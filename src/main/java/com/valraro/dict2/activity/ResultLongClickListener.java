/*
 * Speaks the long-pressed translation in the target language, reading it from the owner's
 * suggestions list at the row's position. It returns false, so the press is not reported as
 * consumed.
 */
package com.valraro.dict2.activity;

import android.view.View;
import android.widget.AdapterView;

class ResultLongClickListener implements AdapterView.OnItemLongClickListener {

    final DatabaseSearchTask owner;

    ResultLongClickListener(DatabaseSearchTask owner) {
        this.owner = owner;
    }

    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        this.owner.dictionary.initTextToSpeech((String)this.owner.suggestions.get(position), this.owner.toLanguage);
        return false;
    }
}

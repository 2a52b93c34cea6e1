/*
 * Speaks the long-pressed online translation in the target language, reading it from the task's
 * results by position. It returns false, so the press is not reported as consumed.
 */
package com.valraro.dict2.activity;

import android.view.View;
import android.widget.AdapterView;

class TranslateItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final TranslateTask owner;

    TranslateItemLongClickListener(TranslateTask owner) {
        this.owner = owner;
    }

    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        this.owner.dictionary.initTextToSpeech((String)this.owner.results.get(position), this.owner.toLanguage);
        return false;
    }
}

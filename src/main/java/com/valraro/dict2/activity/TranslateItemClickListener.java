/*
 * Tap handler on the online translation rows from TranslateTask; taps take no action.
 */
package com.valraro.dict2.activity;

import android.view.View;
import android.widget.AdapterView;

class TranslateItemClickListener implements AdapterView.OnItemClickListener {

    final TranslateTask owner;

    TranslateItemClickListener(TranslateTask owner) {
        this.owner = owner;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
    }
}

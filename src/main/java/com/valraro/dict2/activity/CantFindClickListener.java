/*
 * Tap handler that DatabaseSearchTask sets on the single can't-find row shown after a search finds
 * nothing; taps take no action.
 */
package com.valraro.dict2.activity;

import android.view.View;
import android.widget.AdapterView;

class CantFindClickListener implements AdapterView.OnItemClickListener {

    final DatabaseSearchTask owner;

    CantFindClickListener(DatabaseSearchTask owner) {
        this.owner = owner;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
    }
}

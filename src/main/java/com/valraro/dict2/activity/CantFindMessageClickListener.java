/*
 * Tap handler on the interim can't-find row, which is shown while near matches are still being
 * searched; taps take no action.
 */
package com.valraro.dict2.activity;

import android.view.View;
import android.widget.AdapterView;

class CantFindMessageClickListener implements AdapterView.OnItemClickListener {

    final DatabaseSearchTask owner;

    CantFindMessageClickListener(DatabaseSearchTask owner) {
        this.owner = owner;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
    }
}

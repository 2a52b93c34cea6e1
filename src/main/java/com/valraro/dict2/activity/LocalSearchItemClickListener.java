/*
 * Tap handler that LocalSearchTask sets on its result rows, replacing any earlier search's
 * handler; taps take no action.
 */
package com.valraro.dict2.activity;

import android.view.View;
import android.widget.AdapterView;

class LocalSearchItemClickListener implements AdapterView.OnItemClickListener {

    final LocalSearchTask owner;

    LocalSearchItemClickListener(LocalSearchTask owner) {
        this.owner = owner;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
    }
}

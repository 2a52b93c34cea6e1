/*
 * Tap handler on the exact-translation rows from DatabaseSearchTask; taps take no action.
 */
package com.valraro.dict2.activity;

import android.view.View;
import android.widget.AdapterView;

class ResultClickListener implements AdapterView.OnItemClickListener {

    final DatabaseSearchTask owner;

    ResultClickListener(DatabaseSearchTask owner) {
        this.owner = owner;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
    }
}

/*
 * Long-press handler on the final can't-find row; it returns false, so the press is not reported
 * as consumed.
 */
package com.valraro.dict2.activity;

import android.view.View;
import android.widget.AdapterView;

class CantFindLongClickListener implements AdapterView.OnItemLongClickListener {

    final DatabaseSearchTask owner;

    CantFindLongClickListener(DatabaseSearchTask owner) {
        this.owner = owner;
    }

    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        return false;
    }
}

/*
 * Handles the continue button: stores true under the activity's version key, writing it
 * synchronously with commit, then starts the activity's pin-out animation.
 */
package com.valraro.dict2.activity;

import android.content.SharedPreferences;
import android.view.View;

class ContinueClickListener implements View.OnClickListener {

    final PreparingActivity activity;

    ContinueClickListener(PreparingActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        SharedPreferences.Editor editor = this.activity.prefs.edit();
        editor.putBoolean(this.activity.versionKey, true);
        editor.commit();
        this.activity.animatePinOut();
    }
}

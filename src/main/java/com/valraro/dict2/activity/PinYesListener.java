/*
 * Click handler for the yes button of PreparingActivity's pin dialog: it shows the fast-access
 * notification, marks the current version as accepted and animates the dialog away.
 */
package com.valraro.dict2.activity;

import android.content.SharedPreferences;
import android.view.View;

class PinYesListener implements View.OnClickListener{
    final PreparingActivity activity;

    PinYesListener(PreparingActivity act) {
            this.activity = act;
    }

	@Override
	public void onClick(View view) {
		eDictionary.showFastAccessNotification(activity.getApplicationContext());
		// activate this version
		SharedPreferences.Editor editor = activity.prefs.edit();
		// PreparingActivity.onCreate reads this same key, so storing true stops the pin dialog
		// from showing again for this app version.
		editor.putBoolean(activity.versionKey, true);
		editor.commit();
		activity.animatePinOut();
		
	}
}

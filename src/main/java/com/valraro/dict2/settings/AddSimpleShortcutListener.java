/*
 * Click handler that posts the fast-access notification through eDictionary, using the application
 * context of the settings fragment's activity.
 */
package com.valraro.dict2.settings;

import android.view.View;

import com.valraro.dict2.activity.eDictionary;

class AddSimpleShortcutListener implements View.OnClickListener {
	final SettingsFragment fragment;

	AddSimpleShortcutListener(SettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		eDictionary
				.showFastAccessNotification(fragment.getActivity().getApplicationContext());
	}
}

package com.valraro.dict2.settings;

import android.view.View;

import com.valraro.dict2.activity.eDictionary;

/**
 * Shows the advanced notification only when at least one app is chosen. Otherwise the click
 * does nothing.
 */
class ReturnToDictionaryListener implements View.OnClickListener {
	final SettingsFragment fragment;

	ReturnToDictionaryListener(SettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (SettingsFragment.appOne != null
				|| SettingsFragment.appTwo != null
				|| SettingsFragment.appThree != null)
			eDictionary.showAdvancedNotification(fragment.getActivity()
					.getApplicationContext());
	}
}

/*
 * Click handler that cancels the dictionary notification through eDictionary;
 * ResetSettingsListener also triggers it by calling performClick on the remove-shortcut view.
 */
package com.valraro.dict2.settings;

import android.view.View;

import com.valraro.dict2.activity.eDictionary;

class RemoveShortcutListener implements View.OnClickListener {
	final SettingsFragment fragment;

	RemoveShortcutListener(SettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		eDictionary.cancelNotification(fragment.getActivity().getApplicationContext());
	}
}

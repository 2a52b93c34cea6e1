/*
 * Radio-group click handler for the history size: it stores the int preference "history" as 100,
 * 1000 or 0 and keeps one of the three items checked.
 */
package com.valraro.dict2.settings;

import android.content.SharedPreferences;
import android.view.View;

import com.valraro.dict2.R;
import com.valraro.dict2.model.SettingItem;

class HistoryListener implements View.OnClickListener {
	final SettingsFragment fragment;
	private final SettingItem advancedHistory;
	private final SettingItem noHistory;
	private final SettingItem simpleHistory;

	HistoryListener(SettingsFragment fragment, SettingItem advancedHistory,
			SettingItem noHistory, SettingItem simpleHistory) {
		this.fragment = fragment;
		this.advancedHistory = advancedHistory;
		this.noHistory = noHistory;
		this.simpleHistory = simpleHistory;
	}

	@Override
	public void onClick(View v) {
		if (((SettingItem) v).isChecked())
			return;
		// Disabled items are skipped; onCreateView disables the advanced item unless
		// "premium_upgrade" is true, so 1000 can't be picked then.
		if (((SettingItem) v).isDisabled())
			return;
		SharedPreferences.Editor editor = fragment.prefs.edit();
		switch (v.getId()) {
		case R.id.simple_history:
			// onCreateView reads 0 as none, 100 as simple and any other value, such as 1000, as
			// advanced.
			editor.putInt("history", 100);
			advancedHistory.setChecked(false);
			noHistory.setChecked(false);
			break;
		case R.id.advanced_history:
			editor.putInt("history", 1000);
			simpleHistory.setChecked(false);
			noHistory.setChecked(false);
			break;
		case R.id.no_history:
			editor.putInt("history", 0);
			simpleHistory.setChecked(false);
			advancedHistory.setChecked(false);
		}
		editor.commit();
		((SettingItem) v).setChecked(true);
	}
}

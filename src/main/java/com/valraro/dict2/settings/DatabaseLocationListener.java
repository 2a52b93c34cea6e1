/*
 * Handles a move of the database between internal memory and the SD card: after the guards it
 * saves the boolean "database_location" (true for SD card) and starts a CopyDatabaseTask on the
 * fragment.
 */
package com.valraro.dict2.settings;

import android.content.SharedPreferences;
import android.view.View;

import com.valraro.dict2.R;
import com.valraro.dict2.model.SettingItem;

class DatabaseLocationListener implements View.OnClickListener {
	final SettingsFragment fragment;

	DatabaseLocationListener(SettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// Ignored while fragment.busy is true, so no second task starts alongside a running one.
		if (fragment.busy)
			return;
		if (((SettingItem) v).isChecked())
			return;
		if (((SettingItem) v).isDisabled())
			return;
		SharedPreferences.Editor editor = fragment.prefs.edit();
		switch (v.getId()) {
		case R.id.internal_memory:
			editor.putBoolean("database_location", false);
			break;
		case R.id.sd_card:
			editor.putBoolean("database_location", true);
			break;
		}
		editor.commit();

		CopyDatabaseTask task = new CopyDatabaseTask(fragment);
		String[] params = { "" };
		task.execute(params);
	}
}

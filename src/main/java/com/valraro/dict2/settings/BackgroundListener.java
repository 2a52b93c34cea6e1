/*
 * Switches between the normal and the dimmed dialog background: it saves the choice in the boolean
 * preference "background" (true means dim) and applies it at once by adding or clearing
 * FLAG_DIM_BEHIND on the activity window.
 */
package com.valraro.dict2.settings;

import android.content.SharedPreferences;
import android.view.View;
import android.view.WindowManager;

import com.valraro.dict2.R;
import com.valraro.dict2.model.SettingItem;

class BackgroundListener implements View.OnClickListener {
	final SettingsFragment fragment;
	private final SettingItem normalBackground;
	private final SettingItem dimBackground;

	BackgroundListener(SettingsFragment fragment,
			SettingItem normalBackground, SettingItem dimBackground) {
		this.fragment = fragment;
		this.normalBackground = normalBackground;
		this.dimBackground = dimBackground;
	}

	@Override
	public void onClick(View v) {
		// As in the other option listeners, an item that is already checked or is disabled is left
		// alone.
		if (((SettingItem) v).isChecked())
			return;
		if (((SettingItem) v).isDisabled())
			return;
		SharedPreferences.Editor editor = fragment.prefs.edit();
		switch (v.getId()) {
		case R.id.dim_background:
			editor.putBoolean("background", true);
			normalBackground.setChecked(false);
			// Changing the window flag here makes the dimming take effect without reopening the
			// dialog.
			fragment.getActivity().getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			break;
		case R.id.normal_background:
			editor.putBoolean("background", false);
			dimBackground.setChecked(false);
			fragment.getActivity().getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}
		editor.commit();
		((SettingItem) v).setChecked(true);
	}
}

/*
 * Radio-group click handler for the three animation choices: it stores the chosen mode in the int
 * preference "animation" and keeps one of the three items checked. The fragment builds one
 * instance and attaches it to all three items.
 */
package com.valraro.dict2.settings;

import android.content.SharedPreferences;
import android.view.View;

import com.valraro.dict2.R;
import com.valraro.dict2.model.SettingItem;

class AnimationListener implements View.OnClickListener {
	final SettingsFragment fragment;
	private final SettingItem advancedAnimation;
	private final SettingItem noAnimation;
	private final SettingItem simpleAnimation;

	AnimationListener(SettingsFragment fragment, SettingItem advancedAnimation,
			SettingItem noAnimation, SettingItem simpleAnimation) {
		this.fragment = fragment;
		this.advancedAnimation = advancedAnimation;
		this.noAnimation = noAnimation;
		this.simpleAnimation = simpleAnimation;
	}

	@Override
	public void onClick(View v) {
		// Clicking the item that is already checked, or a disabled one, changes nothing, so no
		// redundant write happens.
		if (((SettingItem) v).isChecked())
			return;
		if (((SettingItem) v).isDisabled())
			return;
		SharedPreferences.Editor editor = fragment.prefs.edit();
		switch (v.getId()) {
		case R.id.simple_animation:
			// Stored codes are 1 simple, 2 advanced and 0 none; onCreateView maps 0 and 1 back and
			// treats any other value as advanced.
			editor.putInt("animation", 1);
			advancedAnimation.setChecked(false);
			noAnimation.setChecked(false);
			break;
		case R.id.advanced_animation:
			editor.putInt("animation", 2);
			simpleAnimation.setChecked(false);
			noAnimation.setChecked(false);
			break;
		case R.id.no_animation:
			editor.putInt("animation", 0);
			simpleAnimation.setChecked(false);
			advancedAnimation.setChecked(false);
		}
		editor.commit();
		((SettingItem) v).setChecked(true);
	}
}

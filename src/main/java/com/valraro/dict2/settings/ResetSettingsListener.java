/*
 * Puts the animation, history, background and general options back to their defaults in one click.
 * It undoes the live window and orientation effects, sets each item's checked state, writes the
 * matching preference values and shows a confirmation toast. The fragment passes in every item it
 * wired, so this listener updates them without looking them up. The database location and the
 * chosen apps are not touched. These defaults must stay in step with the ones onCreateView uses
 * when a key is missing, or a fresh install and a reset would show different states.
 */
package com.valraro.dict2.settings;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.valraro.dict2.R;
import com.valraro.dict2.model.SettingItem;

class ResetSettingsListener implements View.OnClickListener {
	final SettingsFragment fragment;
	private final TextView removeShortcutView;
	private final SettingItem simpleAnimation;
	private final SettingItem advancedAnimation;
	private final SettingItem noAnimation;
	private final SettingItem simpleHistory;
	private final SettingItem advancedHistory;
	private final SettingItem noHistory;
	private final SettingItem normalBackground;
	private final SettingItem dimBackground;
	private final SettingItem volumeKeys;
	private final SettingItem quitOnTouchLock;
	private final SettingItem screenLock;
	private final SettingItem orientationLock;
	private final SettingItem showKeyboard;
	private final SettingItem activateSuggestions;
	private final SettingItem activateShare;
	private final SettingItem activateHints;

	/**
	 * The parameters come in a different order from the fields (advanced, none, simple animation
	 * first); the call in SettingsFragment follows this parameter order.
	 */
	ResetSettingsListener(SettingsFragment fragment,
			TextView removeShortcutView, SettingItem advancedAnimation,
			SettingItem noAnimation, SettingItem simpleAnimation,
			SettingItem simpleHistory, SettingItem advancedHistory,
			SettingItem noHistory, SettingItem normalBackground,
			SettingItem dimBackground, SettingItem volumeKeys,
			SettingItem quitOnTouchLock, SettingItem screenLock,
			SettingItem orientationLock, SettingItem showKeyboard,
			SettingItem activateSuggestions, SettingItem activateShare,
			SettingItem activateHints) {
		this.fragment = fragment;
		this.removeShortcutView = removeShortcutView;
		this.simpleAnimation = simpleAnimation;
		this.advancedAnimation = advancedAnimation;
		this.noAnimation = noAnimation;
		this.simpleHistory = simpleHistory;
		this.advancedHistory = advancedHistory;
		this.noHistory = noHistory;
		this.normalBackground = normalBackground;
		this.dimBackground = dimBackground;
		this.volumeKeys = volumeKeys;
		this.quitOnTouchLock = quitOnTouchLock;
		this.screenLock = screenLock;
		this.orientationLock = orientationLock;
		this.showKeyboard = showKeyboard;
		this.activateSuggestions = activateSuggestions;
		this.activateShare = activateShare;
		this.activateHints = activateHints;
	}

	@Override
	public void onClick(View v) {
		// Clicking the remove-shortcut view runs its own listener, so the notification is
		// cancelled exactly as it is by hand.
		removeShortcutView.performClick();
		// Window flags and orientation are reset directly because the preference writes below
		// don't change the activity that is already showing.
		fragment.getActivity().getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		fragment.getActivity().getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		fragment.getActivity().setRequestedOrientation(
				ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		// The checked states mirror the values written below: advanced animation, simple history,
		// normal background, and each general item at its default.
		advancedAnimation.setChecked(true);
		noAnimation.setChecked(false);
		simpleAnimation.setChecked(false);
		simpleHistory.setChecked(true);
		advancedHistory.setChecked(false);
		noHistory.setChecked(false);
		normalBackground.setChecked(true);
		dimBackground.setChecked(false);
		volumeKeys.setChecked(true);
		quitOnTouchLock.setChecked(false);
		screenLock.setChecked(false);
		orientationLock.setChecked(false);
		showKeyboard.setChecked(true);
		activateSuggestions.setChecked(true);
		activateShare.setChecked(true);
		activateHints.setChecked(true);
		SharedPreferences.Editor editor = fragment.prefs.edit();
		editor.putInt("animation", 2);
		editor.putInt("history", 100);
		editor.putBoolean("background", false);
		editor.putBoolean("volume_keys_activated", true);
		editor.putBoolean("cancel_on_touch", false);
		editor.putBoolean("wake_lock", false);
		// 0 keeps the orientation item unchecked, since onCreateView treats only values above 0 as
		// locked.
		editor.putInt("lock_orientation", 0);
		editor.putBoolean("show_keyboard", true);
		editor.putBoolean("activate_suggestions", true);
		editor.putBoolean("activate_share", true);
		editor.putBoolean("activate_hints", true);
		// commit writes synchronously, so the values are stored before the toast appears.
		editor.commit();
		fragment.showCustomToast(fragment
				.getStringById(R.string.reset_successfully),
				android.R.drawable.ic_menu_info_details, Toast.LENGTH_SHORT);
	}
}

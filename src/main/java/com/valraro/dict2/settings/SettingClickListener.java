/*
 * Handles clicks on settings rows by flipping the clicked item and storing the new value under a
 * preference key chosen by the view id. A disabled item is ignored. The current checked state
 * decides the direction: a checked item writes the off value, an unchecked one writes the on
 * value. Orientation and screen-on rows also apply their change to the activity at once. The item
 * is toggled and the editor committed only after the switch, because the switch reads the state
 * from before the click.
 */
package com.valraro.dict2.settings;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;
import android.view.WindowManager;

import com.valraro.dict2.R;
import com.valraro.dict2.model.SettingItem;

class SettingClickListener implements View.OnClickListener {
    /**
     * Fragment supplying prefs, resources and the host activity.
     */
    final SettingsFragment owner;

    SettingClickListener(SettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The cast needs every view bound to this listener to be a SettingItem.
        if (!((SettingItem) v).isDisabled()) {
            SharedPreferences.Editor editor = this.owner.prefs.edit();
            // Checked means the setting is currently on, so this branch turns it off.
            if (((SettingItem) v).isChecked()) {
                switch (v.getId()) {
                    case R.id.settings_activate_share:
                        editor.putBoolean("activate_share", false);
                        break;
                    case R.id.settings_activate_hints:
                        editor.putBoolean("activate_hints", false);
                        break;
                    case R.id.settings_activate_suggestions:
                        editor.putBoolean("activate_suggestions", false);
                        break;
                    // lock_orientation stores 0 for unlocked, 1 for portrait and 2 for landscape.
                    case R.id.settings_orientation_lock:
                        // Sensor-driven orientation releases the lock. A stored 0 means unlocked.
                        this.owner.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                        editor.putInt("lock_orientation", 0);
                        break;
                    case R.id.settings_quit_ontouch:
                        editor.putBoolean("cancel_on_touch", false);
                        break;
                    case R.id.settings_screen_lock:
                        editor.putBoolean("wake_lock", false);
                        // Removing the flag lets the screen time out again, matching the stored
                        // false.
                        this.owner.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        break;
                    case R.id.settings_show_keyboard:
                        editor.putBoolean("show_keyboard", false);
                        break;
                    case R.id.settings_volume:
                        editor.putBoolean("volume_keys_activated", false);
                        break;
                }
            } else {
                switch (v.getId()) {
                    case R.id.settings_activate_share:
                        editor.putBoolean("activate_share", true);
                        break;
                    case R.id.settings_activate_hints:
                        editor.putBoolean("activate_hints", true);
                        break;
                    case R.id.settings_activate_suggestions:
                        editor.putBoolean("activate_suggestions", true);
                        break;
                    case R.id.settings_orientation_lock:
                        // Lock to whichever orientation is currently shown
                        if (this.owner.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                            this.owner.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            editor.putInt("lock_orientation", 1);
                            break;
                        } else if (this.owner.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            this.owner.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            editor.putInt("lock_orientation", 2);
                            break;
                        }
                        break;
                    case R.id.settings_quit_ontouch:
                        editor.putBoolean("cancel_on_touch", true);
                        break;
                    case R.id.settings_screen_lock:
                        editor.putBoolean("wake_lock", true);
                        // Keeps the screen on while this activity's window is visible.
                        this.owner.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        break;
                    case R.id.settings_show_keyboard:
                        editor.putBoolean("show_keyboard", true);
                        break;
                    case R.id.settings_volume:
                        editor.putBoolean("volume_keys_activated", true);
                        break;
                }
            }
            ((SettingItem) v).toggle();
            // commit writes synchronously on the UI thread, so the stored value matches the
            // toggled item right away.
            editor.commit();
        }
    }
}

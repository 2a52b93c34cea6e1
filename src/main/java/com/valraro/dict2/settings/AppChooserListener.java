/*
 * Shared click handler for the three app slots: it records the clicked slot as 1, 2 or 3 in the
 * static SettingsFragment.selectedApp, then opens an AppChooserDialog that can't be cancelled.
 */
package com.valraro.dict2.settings;

import android.support.v4.app.FragmentManager;
import android.view.View;

import com.valraro.dict2.R;

class AppChooserListener implements View.OnClickListener {
	final SettingsFragment fragment;

	AppChooserListener(SettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.app_one:
			SettingsFragment.selectedApp = 1;
			break;
		case R.id.app_two:
			SettingsFragment.selectedApp = 2;
			break;
		case R.id.app_three:
			SettingsFragment.selectedApp = 3;
		}
		FragmentManager fm = fragment.getActivity().getSupportFragmentManager();
		AppChooserDialog dialog = new AppChooserDialog();
		dialog.setCancelable(false);
		dialog.show(fm, "");
	}
}

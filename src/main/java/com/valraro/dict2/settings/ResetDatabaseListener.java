/*
 * Starts a ResetDatabaseTask on the fragment with one empty-string argument, unless the fragment's
 * busy flag is set.
 */
package com.valraro.dict2.settings;

import android.view.View;

class ResetDatabaseListener implements View.OnClickListener {
	final SettingsFragment fragment;

	ResetDatabaseListener(SettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.busy)
			return;
		new ResetDatabaseTask(fragment).execute(new String[] { "" });
	}
}

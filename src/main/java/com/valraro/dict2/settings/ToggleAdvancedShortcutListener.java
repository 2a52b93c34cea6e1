/*
 * Shows or hides the advanced-shortcut section on each click by flipping its visibility between
 * GONE and VISIBLE; INVISIBLE counts as shown and becomes GONE.
 */
package com.valraro.dict2.settings;

import android.view.View;
import android.widget.LinearLayout;

class ToggleAdvancedShortcutListener implements View.OnClickListener {
	final SettingsFragment fragment;
	private final LinearLayout advancedShortcutLayout;

	ToggleAdvancedShortcutListener(SettingsFragment fragment,
			LinearLayout advancedShortcutLayout) {
		this.fragment = fragment;
		this.advancedShortcutLayout = advancedShortcutLayout;
	}

	@Override
	public void onClick(View v) {
		if (advancedShortcutLayout.getVisibility() == LinearLayout.GONE)
			advancedShortcutLayout.setVisibility(LinearLayout.VISIBLE);
		else
			advancedShortcutLayout.setVisibility(LinearLayout.GONE);
	}
}

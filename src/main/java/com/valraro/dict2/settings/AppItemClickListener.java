/*
 * Links the chooser list to SettingsFragment's static state: the slot being set is read from
 * SettingsFragment.selectedApp, the chosen entry goes into the matching static app field and label
 * view, and the dialog closes after every tap.
 */
package com.valraro.dict2.settings;

import android.view.View;
import android.widget.AdapterView;

import com.valraro.dict2.R;
import com.valraro.dict2.adapter.AppListAdapter;

/**
 * Stores the tapped app into app slot one, two or three according to SettingsFragment.selectedApp
 * and shows its label; any other value stores nothing.
 */
class AppItemClickListener implements AdapterView.OnItemClickListener
{
	final AppChooserDialog dialog;

	AppItemClickListener(AppChooserDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,	long id) 
	{
		switch (SettingsFragment.selectedApp) {
		case 1:
			// The adapter is the one LoadInstalledAppsTask set, so position indexes its
			// label-sorted list.
			SettingsFragment.appOne = ((AppListAdapter) dialog.appList.getAdapter()).getItem(position);
			SettingsFragment.appOneView.setText(SettingsFragment.appOne.label);
			break;		
		case 2:
			SettingsFragment.appTwo = ((AppListAdapter) dialog.appList.getAdapter()).getItem(position);
			SettingsFragment.appTwoView.setText(SettingsFragment.appTwo.label);
			break;
		case 3:
			SettingsFragment.appThree = ((AppListAdapter) dialog.appList.getAdapter()).getItem(position);
			SettingsFragment.appThreeView.setText(SettingsFragment.appThree.label);
			break;
		default:
			break;
		}
		// The shortcut view's colour changes and the dialog is dismissed even when selectedApp
		// matched no slot.
		SettingsFragment.createShortcutView.setTextColor(dialog.getResources().getColor(R.color.text_color_white));
		dialog.getDialog().dismiss();
	}
}

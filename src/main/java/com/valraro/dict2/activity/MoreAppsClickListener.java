/*
 * Launches a view intent from the activity that the menu listener holds, so Android picks
 * whichever installed app handles the page address. Nothing is stored or changed.
 */
package com.valraro.dict2.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the publisher's other apps with a view intent.
 */
class MoreAppsClickListener implements View.OnClickListener {

	final private MenuClickListener menuClickListener;

	MoreAppsClickListener(MenuClickListener mcl) {
		menuClickListener = mcl;
	}

	@Override
	public void onClick(View v) {
		menuClickListener.dictionary.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://dictionary.example/apps")));
	}
}

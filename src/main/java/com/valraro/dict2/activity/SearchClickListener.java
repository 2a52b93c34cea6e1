/*
 * On click, starts the search-online purchase flow through the dictionary, then logs an analytics
 * event with FlurryAgent.
 */
package com.valraro.dict2.activity;

import android.view.View;

import com.flurry.android.FlurryAgent;

class SearchClickListener implements View.OnClickListener
{
	final eDictionary dictionary;
	SearchClickListener(eDictionary dictionary) {
		this.dictionary = dictionary;
	}

	@Override
	public void onClick(View view) 
	{
		dictionary.launchSearchOnlinePurchase();
		FlurryAgent.logEvent("Search Purchase Clicked");
	}
}

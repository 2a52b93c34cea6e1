/*
 * On click, starts the premium upgrade purchase flow through the dictionary, then logs an
 * analytics event with FlurryAgent.
 */
package com.valraro.dict2.activity;

import android.view.View;

import com.flurry.android.FlurryAgent;

class PremiumClickListener implements View.OnClickListener
{
	final eDictionary dictionary;

	PremiumClickListener(eDictionary dictionary) {
		this.dictionary = dictionary;
	}

	@Override
	public void onClick(View view) 
	{
		dictionary.launchUpgradePurchase();
		FlurryAgent.logEvent("Premium Purchase Clicked");
	}
}

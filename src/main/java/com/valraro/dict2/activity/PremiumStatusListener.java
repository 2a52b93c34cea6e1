/*
 * Handles the result of an inventory query: for the premium_upgrade and search_online SKUs it sets
 * the matching dictionary flag and mirrors it into preferences, and for premium it also shows or
 * hides the ads area. Both flags go through one editor and are committed together at the end.
 */
package com.valraro.dict2.activity;

import android.content.SharedPreferences;
import android.view.View;

import com.valraro.dict2.R;
import com.valraro.dict2.callback.BillingResult;
import com.valraro.dict2.callback.Inventory;
import com.valraro.dict2.callback.InventoryListener;
import com.valraro.dict2.callback.Purchase;

class PremiumStatusListener implements InventoryListener
{
	final eDictionary dictionary;

	PremiumStatusListener(eDictionary dictionary) {
		this.dictionary = dictionary;
	}

	@Override
	public void onQueryInventoryFinished(BillingResult result, Inventory inventory)
	{
		Purchase premiumPurchase = inventory.getPurchase("premium_upgrade");
		// A purchase counts only if it is present and passes isValidPurchase; a missing one clears
		// the flag even if it was true before.
		dictionary.premiumPurchased = premiumPurchase != null && dictionary.isValidPurchase(premiumPurchase);
		SharedPreferences.Editor ed = dictionary.prefs.edit();
		if(dictionary.premiumPurchased)
		{
			ed.putBoolean("premium_upgrade", true);
			dictionary.findViewById(R.id.relative_ads).setVisibility(View.GONE);
		}
		else
		{
			dictionary.findViewById(R.id.relative_ads).setVisibility(View.VISIBLE);
			ed.putBoolean("premium_upgrade", false);
			// Without an ad view, the hide-hint runnable is rescheduled for 2500 ms;
			// removeCallbacks first keeps repeated results from queuing it twice.
			if(null == dictionary.adView) {
				dictionary.delayHandler.removeCallbacks(dictionary.hideHintRunnable);
				dictionary.delayHandler.postDelayed(dictionary.hideHintRunnable, 2500L);
			}
		}
		Purchase searchPurchase = inventory.getPurchase("search_online");
		dictionary.searchOnlinePurchased = searchPurchase != null && dictionary.isValidPurchase(searchPurchase);
		if(dictionary.searchOnlinePurchased) {
			ed.putBoolean("search_online", true);
		} else {
			ed.putBoolean("search_online", false);
		}
		// commit writes synchronously on this thread, so both values are stored before the method
		// returns.
		ed.commit();
	}
}

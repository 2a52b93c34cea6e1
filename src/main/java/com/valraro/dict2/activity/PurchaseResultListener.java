/*
 * Reacts to a finished purchase: a failure or failed validation shows an error notice and stops;
 * otherwise it announces the purchase, sets the flag and preference for the bought SKU, hides that
 * SKU's buy button in purchaseDialog, and commits.
 */
package com.valraro.dict2.activity;

import android.content.SharedPreferences;
import android.view.View;

import com.valraro.dict2.R;
import com.valraro.dict2.callback.BillingResult;
import com.valraro.dict2.callback.Purchase;
import com.valraro.dict2.callback.PurchaseListener;

class PurchaseResultListener implements PurchaseListener
{
	final eDictionary dictionary;

	PurchaseResultListener(eDictionary dictionary) {
		this.dictionary = dictionary;
	}

	@Override
	public void onPurchaseFinished(BillingResult result, Purchase info)
	{
		if (result.isFailure())
		{
			// Handle error
			dictionary.showNotificationText("Error purchasing: " + result, 2000);
			return;
		}
		else if (!dictionary.isValidPurchase(info))
		{
			dictionary.showNotificationText("Error purchasing. Authenticity verification failed.", 3000);
			return;
		}
		else
		{
			dictionary.showNotificationText(dictionary.getLocalizedString(R.string.purchased), 3000);
			// Preferences use the same keys as PremiumStatusListener, so the stored flags agree
			// with later inventory queries and survive restarts.
			SharedPreferences.Editor ed = dictionary.prefs.edit();
			// Only premium_upgrade and search_online are matched; any other SKU still gets the
			// success notice and a commit with nothing written.
			if(info.getSku().equals("premium_upgrade"))
			{
				dictionary.premiumPurchased = true;
				ed.putBoolean("premium_upgrade", true);
				// Premium also hides the ads area, as PremiumStatusListener does when a query
				// finds the purchase.
				dictionary.findViewById(R.id.relative_ads).setVisibility(View.GONE);
				dictionary.purchaseDialog.findViewById(R.id.lin_premiumb).setVisibility(View.GONE);
			}
			else if(info.getSku().equals("search_online"))
			{
				dictionary.searchOnlinePurchased = true;
				ed.putBoolean("search_online", true);
				dictionary.purchaseDialog.findViewById(R.id.lin_searchb).setVisibility(View.GONE);
			}
			ed.commit();
		}
	}
}

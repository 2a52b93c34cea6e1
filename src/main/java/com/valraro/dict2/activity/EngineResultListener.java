package com.valraro.dict2.activity;

import com.valraro.dict2.callback.BillingResult;
import com.valraro.dict2.callback.ResultListener;

/**
 * Reacts to the billing setup result.
 */
class EngineResultListener implements ResultListener {

	final eDictionary dictionary;

	EngineResultListener(eDictionary dictionary) {
		this.dictionary = dictionary;
	}

	@Override
	public void onResult(BillingResult result) {
		// once billing is ready, look up what the user has bought
		if (result.isSuccess()) {
			// A failed result does nothing further.
			dictionary.billingHelper.queryPurchases(dictionary.purchaseListener);
		}
	}
}

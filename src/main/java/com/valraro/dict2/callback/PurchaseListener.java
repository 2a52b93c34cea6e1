package com.valraro.dict2.callback;

/**
 * Called when a purchase flow finishes; info is null on failure.
 */
public interface PurchaseListener {
    void onPurchaseFinished(BillingResult result, Purchase info);
}

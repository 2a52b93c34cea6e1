package com.valraro.dict2.callback;

/**
 * Called when the query of owned purchases finishes.
 */
public interface InventoryListener {
    void onQueryInventoryFinished(BillingResult result, Inventory inventory);
}

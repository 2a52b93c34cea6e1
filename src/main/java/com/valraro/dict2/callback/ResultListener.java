package com.valraro.dict2.callback;

/**
 * Called when billing setup finishes.
 */
public interface ResultListener {
    void onResult(BillingResult result);
}

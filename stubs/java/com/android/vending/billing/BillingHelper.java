// Stand-in for the Google Play in-app billing connection: answers at once, owns nothing unless a
// test calls markPurchased, so every purchase flow ends unpaid. Like the store, it keeps what was
// marked for the app's whole run: every instance made for the same application shares it.
package com.android.vending.billing;

import android.app.Activity;
import android.content.Context;

import com.valraro.dict2.callback.BillingResult;
import com.valraro.dict2.callback.Inventory;
import com.valraro.dict2.callback.InventoryListener;
import com.valraro.dict2.callback.Purchase;
import com.valraro.dict2.callback.PurchaseListener;
import com.valraro.dict2.callback.ResultListener;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Billing setup, owned-purchase query and purchase flow, answered synchronously.
 */
public class BillingHelper {
    private static final Map<Context, Inventory> ownedByApplication = new WeakHashMap<Context, Inventory>();
    private final Inventory owned;

    public BillingHelper(Context context) {
        if (!ownedByApplication.containsKey(context.getApplicationContext()))
            ownedByApplication.put(context.getApplicationContext(), new Inventory());
        owned = ownedByApplication.get(context.getApplicationContext());
    }

    public void startSetup(ResultListener listener) {
        listener.onResult(new BillingResult(0, "Setup successful"));
    }

    public void queryPurchases(InventoryListener listener) {
        listener.onQueryInventoryFinished(new BillingResult(0, "Inventory refresh successful"), owned);
    }

    public void launchPurchaseFlow(Activity activity, String sku, PurchaseListener listener, String developerPayload) {
        Purchase purchase = owned.getPurchase(sku);
        if (purchase != null)
            listener.onPurchaseFinished(new BillingResult(0, "Purchase successful"), purchase);
        else
            listener.onPurchaseFinished(new BillingResult(1, "Purchase not completed: unpaid"), null);
    }

    /** For tests only: makes the purchase owned. */
    public void markPurchased(Purchase purchase) {
        owned.addPurchase(purchase);
    }
}

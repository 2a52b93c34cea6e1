// Stand-in for Google's old AdMob SDK (com.google.ads): a banner view that shows a plain local
// "Ad" box instead of fetching an ad; it uses no network.
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Banner ad view: loadAd shows the banner and reports it received.
 */
public class AdView extends RelativeLayout implements Ad {
    private final AdSize size;
    private AdListener listener;

    public AdView(Activity activity, AdSize size, String adUnitId) {
        super(activity);
        this.size = size;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        float density = getResources().getDisplayMetrics().density;
        TextView banner = new TextView(getContext());
        banner.setText("Ad");
        banner.setGravity(Gravity.CENTER);
        banner.setTextColor(Color.WHITE);
        banner.setBackgroundColor(Color.DKGRAY);
        removeAllViews();
        addView(banner, new LayoutParams((int) (size.width * density), (int) (size.height * density)));
        if (listener != null)
            listener.onReceiveAd(this);
    }
}

/*
 * Reveals the ad container when an ad arrives. The other ad callbacks are empty, so failure,
 * dismissal or leaving the app changes nothing on screen.
 */
package com.valraro.dict2.activity;

import android.view.View;
import android.widget.RelativeLayout;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest.ErrorCode;

class AdReceiveListener implements AdListener {

	final private StartupRunnable startupRunnable;

	private final RelativeLayout rl;

	AdReceiveListener(StartupRunnable startupRunnable, RelativeLayout rl) {
		this.startupRunnable = startupRunnable;
		this.rl = rl;
	}

	@Override
	public void onDismissScreen(Ad ad) {

	}

	@Override
	public void onFailedToReceiveAd(Ad ad, ErrorCode error) {

	}

	@Override
	public void onLeaveApplication(Ad ad) {

	}

	@Override
	public void onPresentScreen(Ad ad) {

	}

	@Override
	public void onReceiveAd(Ad ad) {
		// Only a GONE container is switched, so later ad refreshes leave an already visible layout
		// as it is.
		if (rl.getVisibility() == View.GONE) {
			rl.setVisibility(View.VISIBLE);
		}
	}

}

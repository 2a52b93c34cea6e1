// Stand-in for Google's old AdMob SDK (com.google.ads): the ad event callbacks.
package com.google.ads;

/**
 * Receives the events of an ad view.
 */
public interface AdListener {
    void onReceiveAd(Ad ad);

    void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error);

    void onPresentScreen(Ad ad);

    void onDismissScreen(Ad ad);

    void onLeaveApplication(Ad ad);
}

// Stand-in for Google's old AdMob SDK (com.google.ads): the ad marker interface.
package com.google.ads;

/**
 * Anything that shows an ad.
 */
public interface Ad {
}

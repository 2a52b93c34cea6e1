// Stand-in for Google's old AdMob SDK (com.google.ads): an ad request, which carries nothing here.
package com.google.ads;

/**
 * A request for one ad.
 */
public class AdRequest {
    /** Why an ad failed to load; the stand-in never fails, so no values are needed. */
    public enum ErrorCode {
    }
}

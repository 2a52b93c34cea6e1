// Stand-in for Google's old AdMob SDK (com.google.ads): ad sizes.
package com.google.ads;

/**
 * Size of an ad in dp; BANNER is the 320x50 banner.
 */
public class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);

    final int width, height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}

// Stand-in for Google's old AdMob SDK (com.google.ads): ad sizes, under the SDK's obfuscated field name.
package com.google.ads;

/**
 * Size of an ad in dp; b is the 320x50 banner.
 */
public class AdSize {
    public static final AdSize b = new AdSize(320, 50);

    final int width, height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}

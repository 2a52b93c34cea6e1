package com.valraro.dict2.model;

import android.content.Intent;
import android.graphics.Bitmap;

/**
 * An installed launchable app offered for the advanced shortcut notification.
 */
public class AppInfo {
    public String label;
    public Bitmap icon;
    public Intent launchIntent;
}

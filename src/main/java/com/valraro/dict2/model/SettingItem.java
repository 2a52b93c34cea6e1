package com.valraro.dict2.model;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

import com.valraro.dict2.R;

/**
 * A checkable row of the settings dialog. Disabling only greys the text and sets a flag: the row
 * still gets clicks, and the listeners ask isDisabled().
 */
public class SettingItem extends CheckedTextView {
    private boolean disabled;

    public SettingItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void disable() {
        disabled = true;
        setTextColor(getResources().getColor(R.color.text_color_gray));
    }

    public void enable() {
        disabled = false;
        setTextColor(getResources().getColor(R.color.text_color_white));
    }

    public boolean isDisabled() {
        return disabled;
    }
}

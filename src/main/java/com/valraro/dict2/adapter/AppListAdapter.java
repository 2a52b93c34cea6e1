/*
 * Binds each AppInfo to a row inflated from the layout given at construction, filling its icon and
 * label. That layout must contain both view ids.
 */
package com.valraro.dict2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valraro.dict2.R;
import com.valraro.dict2.model.AppInfo;

import java.util.List;

/**
 * Rows of the app chooser: icon and label of each launchable app.
 */
public class AppListAdapter extends ArrayAdapter<AppInfo> {
    private final int layout;

    @SuppressWarnings("unchecked")
    public AppListAdapter(Context context, int layout, List apps) {
        super(context, layout, apps);
        this.layout = layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when the list offers one. Otherwise a new row is inflated with
        // the parent for layout params but not attached, since the list adds it itself.
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(layout, parent, false);
        AppInfo app = getItem(position);
        ((ImageView) row.findViewById(R.id.img_app_icon)).setImageBitmap(app.icon);
        ((TextView) row.findViewById(R.id.txt_app_label)).setText(app.label);
        return row;
    }
}

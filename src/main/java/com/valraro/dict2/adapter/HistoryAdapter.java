/*
 * Binds history items to list rows. It inflates the given layout only when the list passes no
 * recycled row, then fills three text views that all share one typeface.
 */
package com.valraro.dict2.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valraro.dict2.R;
import com.valraro.dict2.model.HistoryItem;

import java.util.List;

/**
 * Rows of the history panel: word, translation and "from -> to" language codes. dragMode is
 * accepted as the caller passes it, and not used.
 */
public class HistoryAdapter extends ArrayAdapter<HistoryItem> {
    private final int layout;
    private final Typeface typeface;

    /**
     * The raw List goes straight to ArrayAdapter, so every element must be a HistoryItem, or the
     * assignment in getView fails with a ClassCastException.
     */
    @SuppressWarnings("unchecked")
    public HistoryAdapter(Context context, int layout, List items, int dragMode, Typeface typeface) {
        super(context, layout, items);
        this.layout = layout;
        this.typeface = typeface;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is. All three fields are overwritten below, so no text
        // from the earlier item stays visible.
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(layout, parent, false);
        HistoryItem item = getItem(position);
        setText(row, R.id.txt_history_word, item.getWord());
        setText(row, R.id.txt_history_translation, item.getTranslation());
        // For example, codes en and es give "en -> es".
        setText(row, R.id.txt_history_languages, item.getFromCode() + " -> " + item.getToCode());
        return row;
    }

    /**
     * The row layout must contain the id, because findViewById returns null for a missing view and
     * setText would then throw.
     */
    private void setText(View row, int id, String value) {
        TextView text = (TextView) row.findViewById(id);
        text.setText(value);
        text.setTypeface(typeface);
    }
}

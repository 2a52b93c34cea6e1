/*
 * Binds suggestion strings to rows. It bolds the first case-insensitive match of the query and
 * colours each row by mode, and the configured animation starts again on every bind.
 */
package com.valraro.dict2.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valraro.dict2.R;

import java.util.List;
import java.util.Locale;

/**
 * Rows of the suggestion/result list: the typed query is shown bold inside each suggestion,
 * results are white and suggestions grey, and rows animate in as the animation setting says
 * (0 none, 1 fade in, 2 slide in).
 */
public class SuggestionAdapter extends ArrayAdapter<String> {
    private final int layout;
    private final String query;
    private final int animation;
    private final boolean isResult;
    private final Typeface typeface;

    @SuppressWarnings("unchecked")
    public SuggestionAdapter(Context context, int layout, List items, String query, int animation, boolean isResult, Typeface typeface) {
        super(context, layout, items);
        this.layout = layout;
        // The query is trimmed once here, so every row is compared against the same text. Null
        // becomes empty, which turns bolding off.
        this.query = query == null ? "" : query.trim();
        this.animation = animation;
        this.isResult = isResult;
        this.typeface = typeface;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(layout, parent, false);
        TextView text = (TextView) row.findViewById(R.id.txt_suggestion);
        String item = getItem(position);
        SpannableString styled = new SpannableString(item);
        // Both sides are lowercased with Locale.ROOT, so the match does not depend on the device
        // locale. An empty query gives -1, so no span is set. For example, query "Mo" in "mouse"
        // gives start 0 and bolds characters 0 to 2.
        int start = query.length() == 0 ? -1
                : item.toLowerCase(Locale.ROOT).indexOf(query.toLowerCase(Locale.ROOT));
        // The index comes from the lowercased copy, whose length can differ from the original, so
        // the end is checked to keep the span inside the original string.
        if (start >= 0 && start + query.length() <= item.length())
            styled.setSpan(new StyleSpan(Typeface.BOLD), start, start + query.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setText(styled);
        text.setTypeface(typeface);
        text.setTextColor(getContext().getResources().getColor(isResult ? R.color.text_color_white : R.color.text_color_gray));
        // This runs on every bind, recycled rows included, so scrolling back replays the
        // animation. Any value other than 1 or 2 leaves the row still.
        if (animation == 1)
            row.startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
        else if (animation == 2)
            row.startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.slide_in_left));
        return row;
    }
}

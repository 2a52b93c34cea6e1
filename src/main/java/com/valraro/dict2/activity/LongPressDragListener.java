/*
 * Measures screen and view widths at the moment of a long press and hands them, with the three
 * views' current layout params, to a DragTouchListener, which does the moving and later restores
 * those params. Returning true consumes the long press.
 */
package com.valraro.dict2.activity;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valraro.dict2.R;

/**
 * A long press arms a drag: it sets dragMode to 1 and gives the pressed view a DragTouchListener
 * built from sizes measured now.
 */
class LongPressDragListener implements View.OnLongClickListener
{
	final eDictionary dictionary;

	LongPressDragListener(eDictionary dictionary, LinearLayout linearLayout, RelativeLayout relativeLayout, ImageView imageView) {
		this.dictionary = dictionary;
		this.linearLayout = linearLayout;
		this.relativeLayout = relativeLayout;
		this.imageView = imageView;
	}

	private final LinearLayout linearLayout;
	private final RelativeLayout relativeLayout;
	private final ImageView imageView;
	@Override
	public boolean onLongClick(View view)
	{
		// Captured before any drag moves the views, so DragTouchListener can put them back on
		// release.
		ViewGroup.LayoutParams linearParams = linearLayout.getLayoutParams();
		ViewGroup.LayoutParams relativeParams = relativeLayout.getLayoutParams();
		ViewGroup.LayoutParams imageParams = imageView.getLayoutParams();
		dictionary.dragMode = 1;
		DisplayMetrics metrics = new DisplayMetrics();
		dictionary.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int screenWidth = metrics.widthPixels;
		// 38 dp converted to pixels and rounded by adding 0.5: at density 2.0, 38 * 2 + 0.5 = 76.5
		// gives 76.
		final int minMargin = (int) (dictionary.getResources().getDisplayMetrics().density * 38.0f + 0.5f);
		// The dialog_width dimension less minMargin; for example 600 px and 76 px give 524.
		final int maxMargin = (int) dictionary.getResources().getDimension(R.dimen.dialog_width) - minMargin;
		// Half of each width difference is later subtracted so the wider views stay centred on the
		// linear layout: relative 300 against linear 200 gives 100, shifting it 50 px left.
		final int relativeMargin = relativeLayout.getWidth() - linearLayout.getWidth();
		final int imageMargin = imageView.getWidth() - linearLayout.getWidth();
		
		// Argument order matters: maxMargin becomes DragTouchListener's dragOffset, minMargin its
		// minBound and screenWidth its maxBound.
		view.setOnTouchListener(new DragTouchListener(this, maxMargin, minMargin, screenWidth, linearLayout,
				relativeLayout, relativeMargin, imageView, imageMargin, linearParams, relativeParams, imageParams));
		
		return true;
	}
}

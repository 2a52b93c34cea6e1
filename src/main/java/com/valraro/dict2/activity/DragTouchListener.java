package com.valraro.dict2.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Drags three views along x together; dragMode 1 gates the movement, and this listener stays
 * installed after release.
 */
class DragTouchListener implements View.OnTouchListener
{
	final LongPressDragListener owner;
	private final int dragOffset, minBound, maxBound, relativeOffset, imageOffset;
	private final LinearLayout linearLayout;
	private final RelativeLayout relativeLayout;
	private final ImageView imageView;
	
	private final ViewGroup.LayoutParams linearParams;
	private final ViewGroup.LayoutParams relativeParams;
	private final ViewGroup.LayoutParams imageParams;

	DragTouchListener(LongPressDragListener owner, int dragOffset, int minBound, int maxBound, LinearLayout linearLayout,
			RelativeLayout relativeLayout, int relativeOffset, ImageView imageView, int imageOffset,
			ViewGroup.LayoutParams linearParams, ViewGroup.LayoutParams relativeParams, ViewGroup.LayoutParams imageParams) {
		this.owner = owner;
		this.dragOffset = dragOffset;
		this.minBound = minBound;
		this.maxBound = maxBound;
		this.linearLayout = linearLayout;
		this.relativeLayout = relativeLayout;
		this.relativeOffset = relativeOffset;
		this.imageView = imageView;
		this.imageOffset = imageOffset;
		this.linearParams = linearParams;
		this.relativeParams = relativeParams;
		this.imageParams = imageParams;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) 
	{
		// Move the views horizontally with the finger while dragging is active
		if(owner.dictionary.dragMode == 1 && event.getRawX() + dragOffset >= minBound && event.getRawX() + minBound < maxBound) {
			linearLayout.setX((int)event.getRawX()-dragOffset);
			// With relativeOffset 40, the relative layout sits 20 px left of the linear one, which
			// keeps it centred.
			relativeLayout.setX((int)event.getRawX()-dragOffset-relativeOffset/2);
			imageView.setX((int)event.getRawX()-dragOffset-imageOffset/2);
		}
		// On release, stop dragging and restore the original layout parameters
		if(event.getAction() == MotionEvent.ACTION_UP) {
			// Movement stays off until a long press sets dragMode to 1 again.
			owner.dictionary.dragMode = 0;
			linearLayout.setLayoutParams(linearParams);
			relativeLayout.setLayoutParams(relativeParams);
			imageView.setLayoutParams(imageParams);
			
		}
		// False leaves events unconsumed, so the view still handles them itself.
		return false;
	}
}

/*
 * Dialog fragment showing usage instructions: it inflates the how_to_use layout, tints the
 * progress bar, gives title and text the asset font, forwards touches on the outer layout to the
 * scroll view through HowToUseTouchListener, and wires the close button to HowToUseCloseListener.
 * progressBar and closeButton are public, so code elsewhere can reach them once onCreateView has
 * run.
 */
package com.valraro.dict2.settings;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valraro.dict2.R;

public class HowToUseDialog extends DialogFragment
{
	Typeface typeface;
	public ProgressBar progressBar;
	public View closeButton;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View content = inflater.inflate(R.layout.how_to_use, container);
		
		progressBar = (ProgressBar) content.findViewById(R.id.progressbar_how_to_use);
		// MULTIPLY multiplies each drawable pixel by 0xFF4FA5D5, so white parts take on that
		// colour and darker parts stay darker.
		progressBar.getIndeterminateDrawable().setColorFilter(0xFF4FA5D5, PorterDuff.Mode.MULTIPLY);
		
		// content is passed so the listener can look up the scroll view inside it on each touch.
		content.findViewById(R.id.linear_how_to_use).setOnTouchListener(new HowToUseTouchListener(this, content));

		typeface = Typeface.createFromAsset(getActivity().getApplicationContext().getAssets(), "fonts/tahoma.ttf");
		TextView title = (TextView) content.findViewById(R.id.how_to_use_title);
		title.setTypeface(typeface);
		TextView text = (TextView) content.findViewById(R.id.how_to_use_text);
		text.setTypeface(typeface);
		closeButton = content.findViewById(R.id.how_to_use_btn_close);
		closeButton.setOnClickListener(new HowToUseCloseListener(this));
		// requestWindowFeature is called here, while the view is being created and before the
		// dialog's content is set.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A transparent window background, so only the layout's own background shows.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getDialog().getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
		return content;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Retaining the instance keeps the fragment and its fields across configuration changes
		// instead of recreating them.
		setRetainInstance(true);
	}
	

}

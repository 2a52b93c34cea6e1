/*
 * Close button handler: launches eDictionary with first_run set to false, then finishes the
 * activity hosting the dialog so it leaves the back stack.
 */
package com.valraro.dict2.settings;

import android.content.Intent;
import android.view.View;

import com.valraro.dict2.activity.eDictionary;

class HowToUseCloseListener implements View.OnClickListener
{
	final HowToUseDialog fragment;

	HowToUseCloseListener(HowToUseDialog fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) 
	{
		Intent intent = new Intent(fragment.getActivity(), eDictionary.class);
		intent.putExtra("first_run", false);
		fragment.startActivity(intent);
		fragment.getActivity().finish();
	}
}

/*
 * Maps the three level views to quiz levels on the activity: easy starts level 0, normal 1 and
 * hard 2; any other view id does nothing.
 */
package com.valraro.dict2.activity;

import android.view.View;

import com.valraro.dict2.R;

class DifficultyClickListener implements View.OnClickListener {

	final private MenuClickListener menuClickListener;

	DifficultyClickListener(MenuClickListener menuClickListener) {
		this.menuClickListener = menuClickListener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.easy:
			menuClickListener.dictionary.startQuiz(0);
			break;
		case R.id.normal:
			menuClickListener.dictionary.startQuiz(1);
			break;
		case R.id.hard:
			menuClickListener.dictionary.startQuiz(2);
			break;
		}
	}
}

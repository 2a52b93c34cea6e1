package com.valraro.dict2.activity;

import android.view.View;

import com.valraro.dict2.R;

class NextClickListener implements View.OnClickListener {
  final QuizActivity activity;

  NextClickListener(QuizActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    // Acts only after a correct answer has set the label to "next". Clearing answered lets the next
    // answer score again.
    if (activity.loadingText.getText().toString().compareTo(activity.getResString(R.string.next)) == 0) {
      new QuestionLoader(activity).execute(new String[] {""});
      activity.answered = false;
    }
  }
}

/*
 * Handles a tap on one answer of a question built by QuestionLoader, reading and updating score
 * state held on its QuizActivity. A correct tap colours the view green and shows the "next" label
 * that NextClickListener waits for, while a wrong tap colours it orange.
 */
package com.valraro.dict2.activity;

import android.view.View;

import com.valraro.dict2.R;

class AnswerClickListener implements View.OnClickListener {
  final QuestionLoader owner;
  private final boolean correct;

  AnswerClickListener(QuestionLoader owner, boolean correct) {
    this.owner = owner;
    this.correct = correct;
  }

  @Override
  public void onClick(View view) {
    if (correct) {
      view.setBackgroundColor(owner.activity.getResources().getColor(R.color.green));
      owner.activity.loadingText.setVisibility(View.VISIBLE);
      owner.activity.loadingText.setText(owner.activity.getResString(R.string.next));
      /* If first correct answer increase score */
      if (!owner.activity.answered) {
        owner.activity.score++;
        if (owner.activity.score > Integer.parseInt(owner.activity.bestScoreText.getText().toString())) {
          owner.activity.bestScoreText.setText("" + owner.activity.score);
        }
        owner.activity.scoreText.setText("" + owner.activity.score);
        owner.activity.answered = true;
      }
    } else {
      /* If correct answer has been chosen ignore incorrect ones */
      if (!owner.activity.answered) {
        view.setBackgroundColor(owner.activity.getResources().getColor(R.color.orange));
        // A wrong pick made before the correct one sets score to -1, so the next correct tap
        // brings it to 0, not 1.
        owner.activity.score = -1;
      }
    }
  }
}

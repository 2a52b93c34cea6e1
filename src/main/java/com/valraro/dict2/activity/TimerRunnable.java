package com.valraro.dict2.activity;

/**
 * Adds one to elapsedSeconds and shows it as three digits, then posts itself again.
 */
class TimerRunnable implements Runnable {
  final QuizActivity activity;

  TimerRunnable(QuizActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    long now = System.currentTimeMillis();
    activity.elapsedSeconds++;
    /* Zero padding */
    if (activity.elapsedSeconds < 10) {
      activity.timerText.setText("00" + Integer.toString(activity.elapsedSeconds));
    } else if (activity.elapsedSeconds < 100) {
      activity.timerText.setText("0" + Integer.toString(activity.elapsedSeconds));
    } else {
      activity.timerText.setText(Integer.toString(activity.elapsedSeconds));
    }
    activity.handler.postAtTime(this, now);
    /* Repeat timer after 1000 msec */
    activity.handler.postDelayed(activity.timerTask, 1000L);
  }
}

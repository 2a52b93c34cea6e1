package com.valraro.dict2.activity;

/**
 * Adds one to countdown and shows it as three digits, then posts itself again.
 */
class TimerRunnable implements Runnable {
  final QuizActivity activity;

  TimerRunnable(QuizActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    long now = System.currentTimeMillis();
    activity.countdown++;
    /* Zero padding */
    if (activity.countdown < 10) {
      activity.timerText.setText("00" + Integer.toString(activity.countdown));
    } else if (activity.countdown < 100) {
      activity.timerText.setText("0" + Integer.toString(activity.countdown));
    } else {
      activity.timerText.setText(Integer.toString(activity.countdown));
    }
    activity.handler.postAtTime(this, now);
    /* Repeat timer after 1000 msec */
    activity.handler.postDelayed(activity.timerTask, 1000L);
  }
}

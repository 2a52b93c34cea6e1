/*
 * Loads one quiz question in the background and builds its answer buttons. loadQuestion opens
 * engine003.tri at the location chosen by the database_location preference and reads one random
 * row for the question and its correct translation. It then adds randomly drawn wrong translations
 * until numberOfChoices items exist and shuffles them. showQuestion runs on the UI thread and
 * replaces the previous buttons with one TextView per choice, each wired to an
 * AnswerClickListener. Any exception cancels the task, which shows an error toast and finishes the
 * QuizActivity.
 */
package com.valraro.dict2.activity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.valraro.dict2.R;
import com.valraro.dict2.model.WordItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/* Fetches question from DB */
class QuestionLoader extends AsyncTask {
  private SQLiteDatabase database;
  private String question;
  /**
   * An AsyncTask runs only once, so this list holds the choices of a single question.
   */
  private List choices = new ArrayList();
  final QuizActivity activity;

  QuestionLoader(QuizActivity activity) {
    this.activity = activity;
  }

  protected String loadQuestion(String[] params) {
    Cursor c = null;
    try {
      /* Open database file */
      if (activity.prefs.getBoolean("database_location", true)) {
        database = SQLiteDatabase.openOrCreateDatabase(Environment.getExternalStorageDirectory().getPath() + "/com.valraro/dictionary/engine003.tri", null);
      } else {
        database = SQLiteDatabase.openOrCreateDatabase(activity.getFilesDir().getPath() + File.separator + "engine003.tri", null);
      }
      /* Get random row */
      Random generator = new Random();
      // nextInt(57675) yields 0 to 57674, so ids run from 1 to 57675.
      int randomId = generator.nextInt(57675) + 1;
      // Columns come from eDictionary.languageColumns, indexed by the from_language (default 2)
      // and to_language (default 7) preferences: column 0 is the question and column 1 is its
      // correct answer.
      c = database.query("table1", //(table)
              new String[] {
                      eDictionary.languageColumns[activity.prefs.getInt("from_language", 2)],  //(columns)
                      eDictionary.languageColumns[activity.prefs.getInt("to_language", 7)]},
              "id_ = '" + randomId + "'", //(selection)
              null, null, null, null, null
      );
      // With no row for the id, question stays null and no correct choice is added.
      if (c.getCount() > 0) {
        c.moveToFirst();
        /* Set question */
        question = c.getString(0);
        /* Store correct choice */
        choices.add(new WordItem(c.getString(1),true));
      }
      /* Clean up */
      c.close();
      /* Get incorrect choices */
      for (int i = 1; i < activity.numberOfChoices; i++) {
        // Drawing starts at i = 1 because the correct answer takes one slot, so a numberOfChoices
        // of 4 draws three wrong answers.
        randomId = generator.nextInt(57675) + 1;
        /* Run query */
        c = database.query("table1", //(table)
              new String[] {eDictionary.languageColumns[activity.prefs.getInt("to_language", 7)]},  //(columns)
              "id_ = '" + randomId + "'", //(selection)
              null, null, null, null, null
        );
        // A missing id decrements i so the same slot is drawn again, and the loop ends only once
        // enough rows have been found.
        if (c.getCount() > 0) {
          c.moveToFirst();
          /* Store choice */
          choices.add(new WordItem(c.getString(0),false));
        } else {
          /* Repeat search for this choice */
          i--;
        }
        /* Clean up */
        c.close();
      }
      database.close();
      // Shuffling puts the correct answer at a random position among the buttons.
      Collections.shuffle(choices);
    } catch (Exception e) {
      /* Catch errors */
      Log.e("Error: ", e.getMessage());
      // Resources are closed here as well, because the normal close calls above are skipped once
      // an exception is thrown.
      if (c != null) {
        c.close();
      }
      if (database != null) {
        database.close();
      }
      cancel(true);
    }
    return null;
  }

  protected void showQuestion(String result) {
    /* Hide progress */
    activity.loadingProgress.setVisibility(View.GONE);
    activity.loadingText.setVisibility(View.GONE);
    /* Display question*/
    activity.questionText.setText(question);
    /* Create a new list of views */
    List textViews = new ArrayList();
    /* Remove any old choices */
    activity.answersLayout.removeAllViews();
    /* Setup choice buttons */
    for (int i = 0; i < choices.size(); i++) {
      textViews.add(new TextView(activity.getApplicationContext()));
      ((TextView) textViews.get(i)).setText(((WordItem) (choices.get(i))).getWord());
      ((TextView) textViews.get(i)).setGravity(Gravity.CENTER);
      ((TextView) textViews.get(i)).setTextColor(activity.getResources().getColor(R.color.text_color_white));
      ((TextView) textViews.get(i)).setTextSize(23);
      ((TextView) textViews.get(i)).setPadding(10, 10, 10, 10);
      // Each TextView carries its own choice's correct flag, so the listener scores without
      // looking the word up again.
      boolean correct = ((WordItem) choices.get(i)).isCorrect();
      ((TextView) textViews.get(i)).setOnClickListener(new AnswerClickListener(this, correct));
      activity.answersLayout.addView((View) textViews.get(i));
    }
  }

  @Override
  protected Object doInBackground(Object[] params) {
    return loadQuestion((String[]) params);
  }

  @Override
  protected void onCancelled() {
    super.onCancelled();
    activity.showToast(activity.getResString(R.string.zip_error), android.R.drawable.ic_menu_info_details, Toast.LENGTH_LONG);
    /* Finish activity */
    activity.finish();
  }

  @Override
  protected void onPostExecute(Object result) {
    showQuestion((String) result);
  }

  @Override
  protected void onPreExecute() {
    super.onPreExecute();
    /* Show progress */
    activity.loadingProgress.setVisibility(View.VISIBLE);
    activity.loadingText.setText(activity.getResString(R.string.getting_question));
  }
}

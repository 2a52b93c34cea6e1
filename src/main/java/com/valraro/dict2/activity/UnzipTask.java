/*
 * Runs the dictionary's copyDatabaseFile off the UI thread, with searching disabled and the
 * progress bar shown until it ends. On success, onUnzipDone hides the bar and enables searching.
 * On any exception the task cancels, so onPostExecute is skipped, and onCancelled shows a
 * zip_error toast and finishes the activity.
 */
package com.valraro.dict2.activity;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.valraro.dict2.R;

class UnzipTask extends AsyncTask {
  final eDictionary activity;

  UnzipTask(eDictionary activity) {
    this.activity = activity;
  }

  protected String unzipAssets(String[] params) {
    try {
      activity.copyDatabaseFile();
    } catch (Exception e) {
      /* Log error */
      Log.e("Error: ", e.getMessage());
      /* Stop task */
      cancel(true);
    }
    // The null result only reaches onUnzipDone, which does not read it.
    return null;
  }

  protected void onUnzipDone(String result) {
    /* Hide progress bar */
    activity.progressBar.setVisibility(View.INVISIBLE);
    /* Activate searching */
    activity.searchEnabled = true;
  }

  @Override
  protected Object doInBackground(Object[] params) {
    return unzipAssets((String[]) params);
  }

  @Override
  protected void onCancelled() {
    super.onCancelled();
    Toast.makeText(activity.getApplicationContext(), activity.getLocalizedString(R.string.zip_error), Toast.LENGTH_LONG).show();
    /* Finish activity */
    activity.finish();
  }

  @Override
  protected void onPostExecute(Object result) {
    onUnzipDone((String) result);
  }

  @Override
  protected void onPreExecute() {
    super.onPreExecute();
    /* Disable searching */
    activity.searchEnabled = false;
    /* Show progress bar */
    activity.progressBar.setVisibility(View.VISIBLE);
  }

}

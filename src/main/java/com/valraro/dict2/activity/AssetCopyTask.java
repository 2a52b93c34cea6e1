/*
 * Copies the bundled database asset to device storage in the background while a modal dialog is
 * shown. onPreExecute opens the non-cancelable dialog, and the background step publishes progress
 * to reveal the dialog's progress bar before copying. onPostExecute then hides the bar and lets
 * the user close the dialog. Any failure cancels the task, so onCancelled shows an error toast and
 * finishes the PreparingActivity instead. The activity's prefs choose between external storage and
 * private internal storage.
 */
package com.valraro.dict2.activity;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.valraro.dict2.R;
import com.valraro.dict2.settings.HowToUseDialog;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/* Extracts asset files and writes them to SD / internal storage */
class AssetCopyTask extends AsyncTask {
  private HowToUseDialog progressDialog;
  final PreparingActivity activity;
  
  AssetCopyTask(PreparingActivity activity) {
    this.activity = activity;
  }
  
  /**
   * Only the asset named engine000.tri is copied, and other names in the asset root are passed
   * over. publishProgress gets a String array so the cast in onProgressUpdate succeeds.
   */
  protected String copyAssets(String[] params) {
    try {
      /* Display progress bar */
      publishProgress(new String[0]);
      /* Get asset manager */
      AssetManager assetManager = activity.getAssets();
      /* Get list of asset files */
      String[] files = null;
      try {
        files = assetManager.list("");
      } catch (IOException e) {
        Log.e("tag", "Failed to get asset file list.", e);
        cancel(true);
      }
      /* Loop through list */
      for (String filename : files) {
        /* Open selected file */
        if (filename.compareTo("engine000.tri") == 0) {
          InputStream in = null;
          OutputStream out = null;
          try {
            in = assetManager.open(filename);
            // The database_location preference defaults to true, so with no stored choice the file
            // goes under com.valraro/dictionary on external storage, after createDictionaryDir
            // makes the folders.
            if (activity.prefs.getBoolean("database_location", true)) {
              /* Create folders for database file */
              activity.createDictionaryDir();
              /* Write to SD card */
              out = new FileOutputStream(Environment.getExternalStorageDirectory() + "/com.valraro/dictionary/" + filename);
            } else {
              /* Write to internal memory */
              out = activity.openFileOutput(filename, Context.MODE_PRIVATE);
            }
            
            /* Copy bytes */
            byte[] buffer = new byte[1024];
            int read;
            // Copies in 1024-byte chunks; read returns -1 at end of stream, and only the count
            // actually read is written, so a short final chunk is written as is.
            while ((read = in.read(buffer)) != -1) {
              out.write(buffer, 0, read);
            }
            in.close();
            out.flush();
            out.close();
            
          } catch (Exception e) {
            Log.e("tag", "Failed to copy asset file: " + filename, e);
            // cancel(true) does not end the loop; it marks the task so that onCancelled runs
            // instead of onPostExecute once the background step returns.
            cancel(true);
            if (in != null) {
              in.close();
            }
            if (out != null) {
              out.close();
            }
          }
          
        }
      }
    } catch (Exception e) {
      /* Catch errors */
      Log.e("Error: ", e.getMessage());
      cancel(true);
    }
    return null;
  }

  protected void onCopyDone(String result) {
    /* Hide pregress bar */
    progressDialog.progressBar.setVisibility(View.GONE);
    /* Display close button */
    if (activity.pinShown) {
      progressDialog.setCancelable(true);
    } else {
      progressDialog.closeButton.setVisibility(View.VISIBLE);
    }
  }

  protected void onCopyProgress(String[] progress) {
    super.onProgressUpdate(progress);
    /* Display progress bar */
    progressDialog.progressBar.setVisibility(View.VISIBLE);
  }
  
  @Override
  protected Object doInBackground(Object[] params) {
    // The cast needs execute to be called with a String array, since the raw AsyncTask passes that
    // varargs array on unchanged.
    return copyAssets((String[]) params);
  }

  @Override
  protected void onCancelled() {
    super.onCancelled();
    activity.showToast(
            activity.getResources().getString(R.string.zip_error),
            android.R.drawable.ic_menu_info_details,
            Toast.LENGTH_LONG);
    /* Finish activity */
    activity.finish();
  }

  @Override
  protected void onPostExecute(Object result) {
    onCopyDone((String) result);

  }
  
  @Override
  protected void onPreExecute() {
    super.onPreExecute();
    /* Create dialog */
    FragmentManager f = activity.getSupportFragmentManager();
    progressDialog = new HowToUseDialog();
    progressDialog.setCancelable(false);
    progressDialog.show(f, "");
  }
  
  @Override
  protected void onProgressUpdate(Object[] values) {
    onCopyProgress((String[]) values);
  }
}

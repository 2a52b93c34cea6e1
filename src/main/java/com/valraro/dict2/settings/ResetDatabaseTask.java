/*
 * Restores the bundled engine000.tri at the current database_location, overwriting the copy there,
 * as a background task tied to a settings fragment. The copy logic matches the move task's, but
 * success only shows a reset message. It deletes nothing and leaves the preference and check items
 * unchanged. onPreExecute sets busy, shows the progress bar and blocks dismissal, and
 * onResetComplete or onCancelled undoes all three.
 */
package com.valraro.dict2.settings;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.valraro.dict2.R;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Type parameters are left raw, so params, progress and result are all plain Object.
 */
class ResetDatabaseTask extends AsyncTask {
    final SettingsFragment owner;

    ResetDatabaseTask(SettingsFragment owner) {
        this.owner = owner;
    }

    /**
     * Runs on the worker thread. Failures call cancel(true) instead of throwing, and null is
     * always returned.
     */
    protected String copyAssets(String... params) {
        try {
            AssetManager assetManager = this.owner.getActivity().getAssets();
            String[] files;
            try {
                files = assetManager.list("");
            } catch (IOException e2) {
                Log.e("tag", "Failed to get asset file list.", e2);
                cancel(true);
                files = null;
            }
            for (String filename : files) {
                // Only the entry named exactly engine000.tri is restored; other assets are
                // skipped.
                if (filename.compareTo("engine000.tri") == 0) {
                    InputStream in = null;
                    OutputStream out = null;
                    try {
                        in = assetManager.open(filename);
                        this.owner.createDictionaryFolder();
                        // true writes under com.valraro/dictionary on external storage. false
                        // writes app-private files in private mode, replacing any existing file.
                        if (this.owner.prefs.getBoolean("database_location", true)) {
                            this.owner.createDictionaryFolder();
                            out = new FileOutputStream(Environment.getExternalStorageDirectory() + "/com.valraro/dictionary/" + filename);
                        } else {
                            out = this.owner.getActivity().openFileOutput(filename, Context.MODE_PRIVATE);
                        }
                        // A 3,000-byte asset is copied as reads of 1024, 1024 and 952 bytes before
                        // read returns -1.
                        byte[] buffer = new byte[1024];
                        while (true) {
                            int read = in.read(buffer);
                            if (read == -1) {
                                break;
                            }
                            out.write(buffer, 0, read);
                        }
                        in.close();
                        out.flush();
                        out.close();
                    } catch (Exception e) {
                        // The error is logged and the task cancelled, then the streams that were
                        // opened are closed here.
                        Log.e("tag", "Failed to copy asset file: " + filename, e);
                        cancel(true);
                        if (in != null)
                            in.close();
                        if (out != null)
                            out.close();
                    }
                }
            }
            // Called after the loop even when the copy was cancelled; an exception here is caught
            // and cancels too.
            this.owner.copyDatabaseFile();
        } catch (Exception e3) {
            Log.e("Error: ", e3.getMessage());
            cancel(true);
        }
        return null;
    }

    /**
     * Reached only through onPostExecute, which AsyncTask skips once cancel has been called.
     */
    protected void onResetComplete(String result) {
        this.owner.busy = false;
        this.owner.progressBar.setVisibility(View.GONE);
        // This success toast is the only visible difference from the cancel path, which shows the
        // error string.
        this.owner.showCustomToast(this.owner.getStringById(R.string.reset_successfully), android.R.drawable.ic_menu_info_details, Toast.LENGTH_SHORT);
        this.owner.getDialog().setCancelable(true);
        this.owner.getDialog().setCanceledOnTouchOutside(true);
    }

    @Override
    protected Object doInBackground(Object... params) {
        return copyAssets((String[]) params);
    }

    @Override
    protected void onCancelled() {
        // Clears the same busy, progress and dismissal state as onResetComplete, but leaves
        // database_location unchanged.
        super.onCancelled();
        this.owner.progressBar.setVisibility(View.GONE);
        this.owner.showCustomToast(this.owner.getStringById(R.string.zip_error), android.R.drawable.ic_menu_info_details, Toast.LENGTH_SHORT);
        this.owner.busy = false;
        this.owner.getDialog().setCancelable(true);
        this.owner.getDialog().setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onPostExecute(Object result) {
        onResetComplete((String) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // busy stays true until one of the two completion callbacks clears it.
        this.owner.busy = true;
        this.owner.progressBar.setVisibility(View.VISIBLE);
        this.owner.getDialog().setCancelable(false);
        this.owner.getDialog().setCanceledOnTouchOutside(false);
    }
}

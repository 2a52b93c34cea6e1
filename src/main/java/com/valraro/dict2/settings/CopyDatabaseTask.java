/*
 * Copies the bundled engine000.tri to whichever storage the database_location preference names, as
 * a background task driven by a settings fragment. onPreExecute marks the fragment busy, shows its
 * progress bar and blocks dialog dismissal. doInBackground runs copyAssets on a worker thread, and
 * the result is routed to onCopyComplete or, after any cancel, to onCancelled. Every step reads
 * and writes the owner's shared state: busy, progressBar, prefs, the check items and the dialog.
 * The preference must already hold the new location before execute, since copyAssets writes there
 * and onCancelled flips it back.
 */
package com.valraro.dict2.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.valraro.dict2.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies engine000.tri from the assets to the location named by database_location, then deletes
 * the engine files from the other location. True means external storage under
 * com.valraro/dictionary, false means app-private files. Every failure path calls cancel(true), so
 * onCancelled runs instead of onCopyComplete.
 */
class CopyDatabaseTask extends AsyncTask {
    /**
     * Fragment whose fields and helpers every callback reads and changes; the task keeps no state
     * of its own.
     */
    final SettingsFragment owner;

    CopyDatabaseTask(SettingsFragment owner) {
        this.owner = owner;
    }

    /**
     * Runs on the worker thread and ignores params. Any failure calls cancel(true) rather than
     * throwing. The result is always null, and onCopyComplete does not use it.
     */
    protected String copyAssets(String... params) {
        try {
            AssetManager assetManager = this.owner.getActivity().getAssets();
            String[] files;
            try {
                // An empty path lists the top level of the app's assets.
                files = assetManager.list("");
            } catch (IOException e2) {
                Log.e("tag", "Failed to get asset file list.", e2);
                cancel(true);
                files = null;
            }
            for (String filename : files) {
                // Only this exact name is copied; engine001 to engine003 are only ever deleted, in
                // onCopyComplete.
                if (filename.compareTo("engine000.tri") == 0) {
                    InputStream in = null;
                    OutputStream out = null;
                    try {
                        in = assetManager.open(filename);
                        this.owner.createDictionaryFolder();
                        // The default true applies when the key was never stored, so a fresh
                        // install targets external storage.
                        if (this.owner.prefs.getBoolean("database_location", true)) {
                            this.owner.createDictionaryFolder();
                            out = new FileOutputStream(Environment.getExternalStorageDirectory() + "/com.valraro/dictionary/" + filename);
                        } else {
                            // Private mode replaces any existing file of that name.
                            out = this.owner.getActivity().openFileOutput(filename, Context.MODE_PRIVATE);
                        }
                        // Copies in 1024-byte chunks: a 2,500-byte asset takes reads of 1024, 1024
                        // and 452, then -1 ends the loop.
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
                        // After this catch the loop moves on to the next asset, so a cancelled
                        // task still reaches copyDatabaseFile.
                        Log.e("tag", "Failed to copy asset file: " + filename, e);
                        cancel(true);
                        if (in != null)
                            in.close();
                        if (out != null)
                            out.close();
                    }
                }
            }
            // Runs after the loop whether or not the copy failed; an exception from it is caught
            // below and cancels the task.
            this.owner.copyDatabaseFile();
        } catch (Exception e3) {
            Log.e("Error: ", e3.getMessage());
            cancel(true);
        }
        return null;
    }

    /**
     * Runs on the UI thread only when the task was not cancelled.
     */
    protected void onCopyComplete(String result) {
        this.owner.busy = false;
        this.owner.progressBar.setVisibility(View.GONE);
        // Remove the engine files from the location that is no longer used
        if (this.owner.prefs.getBoolean("database_location", true)) {
            this.owner.deleteFileIfExists(new File(this.owner.getActivity().getFilesDir().getPath() + File.separator + "engine000.tri"));
            this.owner.deleteFileIfExists(new File(this.owner.getActivity().getFilesDir().getPath() + File.separator + "engine001.tri"));
            this.owner.deleteFileIfExists(new File(this.owner.getActivity().getFilesDir().getPath() + File.separator + "engine002.tri"));
            this.owner.deleteFileIfExists(new File(this.owner.getActivity().getFilesDir().getPath() + File.separator + "engine003.tri"));
            // The two check items are set to match the location that now holds the file.
            this.owner.sdCardItem.setChecked(true);
            this.owner.internalMemoryItem.setChecked(false);
        } else {
            this.owner.deleteFileIfExists(new File(Environment.getExternalStorageDirectory() + "/com.valraro/dictionary/engine000.tri"));
            this.owner.deleteFileIfExists(new File(Environment.getExternalStorageDirectory() + "/com.valraro/dictionary/engine001.tri"));
            this.owner.deleteFileIfExists(new File(Environment.getExternalStorageDirectory() + "/com.valraro/dictionary/engine002.tri"));
            this.owner.deleteFileIfExists(new File(Environment.getExternalStorageDirectory() + "/com.valraro/dictionary/engine003.tri"));
            this.owner.sdCardItem.setChecked(false);
            this.owner.internalMemoryItem.setChecked(true);
        }
        // Reverses the dismissal block set in onPreExecute.
        this.owner.getDialog().setCancelable(true);
        this.owner.getDialog().setCanceledOnTouchOutside(true);
    }

    @Override
    protected Object doInBackground(Object... params) {
        return copyAssets((String[]) params);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // Cancellation also clears busy and restores dismissal, just as onCopyComplete does.
        this.owner.progressBar.setVisibility(View.GONE);
        this.owner.showCustomToast(this.owner.getStringById(R.string.zip_error), android.R.drawable.ic_menu_info_details, Toast.LENGTH_SHORT);
        this.owner.busy = false;
        // The move failed, so switch the stored location back
        SharedPreferences.Editor editor = this.owner.prefs.edit();
        // Inverts whatever is stored: a stored true (external) becomes false, so the preference
        // again names where the file was before.
        if (this.owner.prefs.getBoolean("database_location", true)) {
            editor.putBoolean("database_location", false);
        } else {
            editor.putBoolean("database_location", true);
        }
        // commit writes synchronously, so the reverted value is stored before the dialog can be
        // dismissed.
        editor.commit();
        this.owner.getDialog().setCancelable(true);
        this.owner.getDialog().setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onPostExecute(Object result) {
        onCopyComplete((String) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Cleared again by both onCopyComplete and onCancelled, whichever of them runs.
        this.owner.busy = true;
        this.owner.progressBar.setVisibility(View.VISIBLE);
        // The dialog cannot be closed by back or outside touch while the copy runs.
        this.owner.getDialog().setCancelable(false);
        this.owner.getDialog().setCanceledOnTouchOutside(false);
    }
}

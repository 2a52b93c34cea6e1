/*
 * Searches the local dictionary for the typed word across source languages at once and lists the
 * target-language translation of each hit. The script of the word's first character decides which
 * source columns are searched. onPreExecute collapses the panels and fixes the language pair,
 * doInBackground runs searchDatabase off the UI thread, and onPostExecute calls showResults.
 * showResults fills the eDictionary suggestions list only if the search box and the languages
 * still match this run. The results list is shared between the background search and showResults.
 */
package com.valraro.dict2.activity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import com.valraro.dict2.R;
import com.valraro.dict2.adapter.SuggestionAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class LocalSearchTask extends AsyncTask {    
    int fromLanguage, toLanguage;
    /**
     * originalQuery keeps the text as typed for the staleness check in showResults; query holds
     * the SQL-escaped form.
     */
    private String query, originalQuery;
    private SQLiteDatabase database;
    final eDictionary dictionary;
    private List results=new ArrayList();
    
    LocalSearchTask(eDictionary dictionary) {
        super();
        this.dictionary = dictionary;
    }

    /**
     * Takes the first element as the word and always returns null. The database is closed here on
     * both the normal path and the error path. Any exception is logged and leaves the results
     * gathered so far in place.
     */
    protected String searchDatabase(String... words) {
        Cursor cursor = null;
        try {  
            originalQuery=words[0];
            int quoteIndex = words[0].trim().indexOf("'");
            if(quoteIndex!=-1)
                query=words[0].replace("'", "''");
            else
                query=words[0];
            // The query's own % and _ are escaped so that LIKE takes them as plain characters.
            query=query.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
            if(dictionary.prefs.getBoolean("database_location", true))
                database= SQLiteDatabase.openOrCreateDatabase(Environment.getExternalStorageDirectory().getPath()+"/com.valraro/dictionary/engine003.tri", null);
            else
                database= SQLiteDatabase.openOrCreateDatabase(dictionary.getFilesDir().getPath()+File.separator+"engine003.tri", null);
            // An empty query throws here and ends in the catch with no results. The character is
            // read after escaping, so a leading % or _ shows up as a backslash and takes the
            // general branch.
            char firstChar = this.query.charAt(0);
            // The script of the first character decides which language columns are searched
            if ('\u0600' < firstChar && firstChar < '\u06ff') {
                // Arabic block, U+0600 to U+06FF, searches column 0 only. The bounds are
                // exclusive, so the two block ends themselves take the general branch. The pattern
                // has no unescaped wildcards, so LIKE matches the whole value, ignoring ASCII case.
                cursor = this.database.query("table1", new String[]{eDictionary.languageColumns[this.toLanguage]}, eDictionary.languageColumns[0] + " like '" + this.query + "' escape '\\'", null, null, null, null, null);
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    for (int i = 0; i < cursor.getCount() && !this.isCancelled(); ++i) {
                        // Each row reads as the searched column's language name, two spaces, a
                        // colon, two spaces, and then the trimmed translation.
                        results.add(this.dictionary.languageNames[0] + "  :  " + cursor.getString(0).trim());
                        cursor.moveToNext();
                    }
                }
                cursor.close();
            } else if ('\u0400' < firstChar && firstChar < '\u04ff') {
                cursor = this.database.query("table1", new String[]{eDictionary.languageColumns[this.toLanguage]}, eDictionary.languageColumns[6] + " like '" + this.query + "' escape '\\'", null, null, null, null, null);
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    for (int i = 0; i < cursor.getCount() && !this.isCancelled(); ++i) {
                        results.add(this.dictionary.languageNames[6] + "  :  " + cursor.getString(0).trim());
                        cursor.moveToNext();
                    }
                }
                cursor.close();
            } else {
                // Columns 1 to 5 and 7; column 6 is skipped
                int languageIndex = 1;
                // languageIndex visits 1, 2, 3, 4 and 5, then jumps from 6 to 7. After 7 it
                // becomes 8 and the loop ends, which gives six queries.
                while (languageIndex < 7) {
                    if (languageIndex == 6) {
                        languageIndex = 7;
                    }
                    cursor = this.database.query("table1", new String[]{eDictionary.languageColumns[this.toLanguage]}, eDictionary.languageColumns[languageIndex] + " like '" + this.query + "' escape '\\'", null, null, null, null, null);
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        for (int i = 0; i < cursor.getCount() && !this.isCancelled(); ++i) {
                            results.add(this.dictionary.languageNames[languageIndex] + "  :  " + cursor.getString(0).trim());
                            cursor.moveToNext();
                        }
                    }
                    cursor.close();
                    ++languageIndex;
                }
            }
            database.close();
        } catch (Exception e) {
            Log.e("Error: ",e.getMessage());
            if (cursor != null)
                cursor.close();
            if (database != null)
                database.close();
        }
        return null;
    }

    /**
     * Runs on the UI thread. It compares the untrimmed original query with the trimmed search box
     * text, and the language pair with preferences. If they differ, the result belongs to an
     * outdated search and only its own list is cleared.
     */
    protected void showResults(String result) {        
        if (this.originalQuery.compareTo(this.dictionary.searchEditText.getText().toString().trim()) == 0 && this.fromLanguage == this.dictionary.prefs.getInt("from_language", 2) && this.toLanguage == this.dictionary.prefs.getInt("to_language", 7)) {
            if (this.results.size() > 0) {
                // The source is recorded as any language because the hits may come from several
                // columns.
                this.dictionary.dictionaryData.recordAnySource();
                this.dictionary.dictionaryData.recordTarget(this.toLanguage);
                this.dictionary.suggestionsList.setAdapter(new SuggestionAdapter(this.dictionary.getApplicationContext(), R.layout.suggestion_item, this.results, "",this.dictionary.prefs.getInt("animation", 2), true, this.dictionary.typeface));
                eDictionary.expandView(this.dictionary.suggestionsList, 1, true);
            } else {
                // With no hits, the message text becomes the only row.
                this.results.add(this.dictionary.getLocalizedString(R.string.cant_find));
                this.dictionary.suggestionsList.setAdapter(new SuggestionAdapter(this.dictionary.getApplicationContext(), R.layout.suggestion_item, this.results, "",this.dictionary.prefs.getInt("animation", 2), false, this.dictionary.typeface));
                eDictionary.expandView(this.dictionary.suggestionsList, 1, true);
            }
            // Neither a tap nor a long press on these rows acts with an earlier search's listeners.
            this.dictionary.suggestionsList.setOnItemClickListener(new LocalSearchItemClickListener(this));
            this.dictionary.suggestionsList.setOnItemLongClickListener(null);
        } else {
            this.results.clear();
        }
        this.dictionary.progressBar.setVisibility(View.INVISIBLE);
        // searchMode is set to 1 whether or not anything was shown.
        this.dictionary.searchMode = 1;
    }

    protected void handleProgress(String... values) {
    }

    /**
     * The cast needs the caller to pass a String array.
     */
    protected Object doInBackground(Object ... params) {
        return this.searchDatabase((String[])params);
    }

    /**
     * Closes the database the cancelled search may have left open, since onPostExecute doesn't run
     * after cancellation.
     */
    protected void onCancelled() {
        super.onCancelled();
        this.dictionary.progressBar.setVisibility(View.INVISIBLE);
        if (this.database != null)
            this.database.close();
    }

    protected void onPostExecute(Object result) {
        this.showResults((String)result);
    }

    protected void onPreExecute() {
        super.onPreExecute();
        this.dictionary.progressBar.setVisibility(View.VISIBLE);
        eDictionary.collapseView(this.dictionary.suggestionsList, 500, true);
        eDictionary.collapseView(this.dictionary.didYouMeanText, 500, true);
        eDictionary.collapseView(this.dictionary.wikiView, 500, true);
        if (this.results.size() != 0)
            this.results.clear();
        // The pair is read on the UI thread before the background search, which uses toLanguage.
        // showResults can then tell whether preferences changed in the meantime.
        this.fromLanguage = this.dictionary.prefs.getInt("from_language", 2);
        this.toLanguage = this.dictionary.prefs.getInt("to_language", 7);
    }

    protected void onProgressUpdate(Object[] values) {
        this.handleProgress((String[])values);
    }
}

/*
 * Looks up a word in a local SQLite dictionary on a background thread and fills a suggestions list
 * on the eDictionary screen. The list holds translations when there is an exact match, and source
 * words of close spelling when there is not. onPreExecute runs first on the UI thread; it
 * collapses the panels and fixes the language pair from preferences. doInBackground then calls
 * searchDatabase, which may publish a "cant_find" step that showCantFindMessage displays, and
 * onPostExecute hands off to showSuggestions. The click listeners keep this task as owner and read
 * rows from its suggestions list by position. An exact match also moves the word to the front of
 * the dictionary's history.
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
import com.valraro.dict2.model.HistoryItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

class DatabaseSearchTask extends AsyncTask {
    /**
     * These are the source and target column indexes into eDictionary.languageColumns. They are
     * read from preferences in onPreExecute, with defaults 2 and 7, before the background search
     * uses them.
     */
    int fromLanguage, toLanguage;
    private String query, queryWithQuote;
    private SQLiteDatabase database;
    final eDictionary dictionary;
    /**
     * Holds the exact translations or the near matches for this run. It is cleared in
     * onPreExecute, and the row listeners read it by position.
     */
    List suggestions=new ArrayList();
    /**
     * Set once an exact match is found; showSuggestions uses it to choose between result rows and
     * "did you mean" rows.
     */
    boolean hasMatches=false;

    DatabaseSearchTask(eDictionary dictionary) {
        super();
        this.dictionary = dictionary;
    }

    /**
     * Runs on the background thread and takes the first element as the query, so the array must
     * hold at least one string. Any exception is logged and leaves the suggestions gathered so far
     * in place. The method always returns null.
     */
    protected String searchDatabase(String... query) {
        Cursor cursor = null;
        try {
            this.query=query[0];
            // Quotes are doubled because the value is spliced into the SQL text; for example,
            // O'Neil becomes O''Neil.
            int quoteIndex = query[0].trim().indexOf("'");
            if(quoteIndex!=-1)
                queryWithQuote=query[0].replace("'", "''");
            else
                queryWithQuote=query[0];
            // The preference, true by default, picks external storage over the app's own files
            // directory; both paths open the same file name.
            if(dictionary.prefs.getBoolean("database_location", true))
                database= SQLiteDatabase.openOrCreateDatabase(Environment.getExternalStorageDirectory().getPath()+"/com.valraro/dictionary/engine003.tri", null);
            else
                database= SQLiteDatabase.openOrCreateDatabase(dictionary.getFilesDir().getPath()+File.separator+"engine003.tri", null);
            // The query's own % and _ are escaped, so LIKE matches the whole value, ignoring ASCII
            // case. Several rows may match.
            cursor = database.query("table1", new String[]{eDictionary.languageColumns[this.toLanguage]}, eDictionary.languageColumns[this.fromLanguage] + " like '"+queryWithQuote.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_")+"' escape '\\'", null, null, null, null, null);
            // Each matching row gives one translation from the target column.
            if (cursor.getCount() > 0) {                
                // Source and target usage is recorded only when there is an exact match.
                dictionary.dictionaryData.recordSource(fromLanguage);
                dictionary.dictionaryData.recordTarget(toLanguage);
                cursor.moveToFirst();
                hasMatches=true;
                for (int i = 0; i < cursor.getCount(); ++i) {
                    if (this.isCancelled()) {
                        cursor.close();
                        break;
                    }
                    // Exact translations are trimmed, while near matches below are added as
                    // stored.
                    this.suggestions.add(cursor.getString(0).trim());
                    cursor.moveToNext();
                }
                // Move the looked-up pair to the top of the history, dropping the oldest entry when full
                if (this.dictionary.prefs.getInt("history", 100) > 0) {
                    // The first row's translation is the one saved to history.
                    cursor.moveToFirst();
                    for (int i = 0; i < this.dictionary.historyList.size(); ++i) {
                        if (this.isCancelled()) {
                            cursor.close();
                            break;
                        }
                        // An entry counts as the same when the word matches ignoring case and the
                        // translation matches exactly, both after trimming. Only the first such
                        // entry is removed.
                        if (((HistoryItem)this.dictionary.historyList.get(i)).getWord().trim().compareToIgnoreCase(this.query.trim()) != 0 || ((HistoryItem)this.dictionary.historyList.get(i)).getTranslation().trim().compareTo(cursor.getString(0).trim()) != 0)
                            continue;
                        this.dictionary.historyList.remove(i);
                        break;
                    }
                    // With a limit of 100, a full list of 100 and no duplicate, index 99 is
                    // dropped and the new item brings the list back to 100. An entry is removed
                    // only when the size equals the limit exactly.
                    if (this.dictionary.historyList.size() == this.dictionary.prefs.getInt("history", 100))
                        this.dictionary.historyList.remove(this.dictionary.prefs.getInt("history", 100) - 1);
                    this.dictionary.historyList.add(0, new HistoryItem(this.query.trim(), cursor.getString(0).trim(), this.dictionary.languageCodes[this.fromLanguage], this.dictionary.languageCodes[this.toLanguage], this.fromLanguage, this.toLanguage));
                }
                cursor.close();
            } else {
                cursor.close();                
                // Shows the can't-find row on the UI thread while the slower near-match queries
                // run; showSuggestions later replaces it.
                this.publishProgress(new String[]{"cant_find"});
                // No exact match: look for words one character away (substituted, inserted or deleted)
                int position = 0;
                // position runs from 0 to the query length inclusive, so the last pass handles the
                // word's ends. For "cat" at position 1 the patterns are c_t, c_at and ct; at
                // position 3 they are %cat, cat% and %cat%.
                while (position <= query[0].length() && !this.isCancelled()) {
                    String replacedPattern;
                    String insertedPattern;
                    String deletedPattern;
                    if (position < query[0].length()) {
                        replacedPattern = query[0].substring(0, position) + '_' + query[0].substring(position + 1);
                        insertedPattern = query[0].substring(0, position) + "_" + query[0].substring(position, query[0].length());
                        deletedPattern = query[0].subSequence(0, position) + query[0].substring(position + 1, query[0].length());
                    } else {
                        replacedPattern = "%" + query[0];
                        insertedPattern = query[0] + "%";
                        deletedPattern = "%" + query[0] + "%";
                    }
                    String escapedReplaced = replacedPattern.trim().indexOf("'") != -1 ? replacedPattern.replace("'", "''") : replacedPattern;
                    String escapedInserted = insertedPattern.trim().indexOf("'") != -1 ? insertedPattern.replace("'", "''") : insertedPattern;
                    String escapedDeleted = deletedPattern.trim().indexOf("'") != -1 ? deletedPattern.replace("'", "''") : deletedPattern;
                    // Near matches search the source column and return source words, at most 50
                    // rows per pattern. These queries have no escape clause, so a % or _ in the
                    // query acts as a wildcard.
                    Cursor replacedCursor = this.database.query("table1", new String[]{eDictionary.languageColumns[this.fromLanguage]}, eDictionary.languageColumns[this.fromLanguage] + " like '" + escapedReplaced + "'", null, null, null, null, "50");
                    if (replacedCursor.getCount() > 0) {
                        replacedCursor.moveToFirst();
                        for (int i = 0; i < replacedCursor.getCount(); ++i) {
                            this.suggestions.add(replacedCursor.getString(0));
                            replacedCursor.moveToNext();
                        }
                    }
                    replacedCursor.close();
                    Cursor insertedCursor = this.database.query("table1", new String[]{eDictionary.languageColumns[this.fromLanguage]}, eDictionary.languageColumns[this.fromLanguage] + " like '" + escapedInserted + "'", null, null, null, null, "50");
                    if (insertedCursor.getCount() > 0) {
                        insertedCursor.moveToFirst();
                        for (int i = 0; i < insertedCursor.getCount(); ++i) {
                            this.suggestions.add(insertedCursor.getString(0));
                            insertedCursor.moveToNext();
                        }
                    }
                    insertedCursor.close();
                    Cursor deletedCursor = this.database.query("table1", new String[]{eDictionary.languageColumns[this.fromLanguage]}, eDictionary.languageColumns[this.fromLanguage] + " like '" + escapedDeleted + "'", null, null, null, null, "50");
                    if (deletedCursor.getCount() > 0) {
                        deletedCursor.moveToFirst();
                        for (int i = 0; i < deletedCursor.getCount() && !this.isCancelled(); ++i) {
                            this.suggestions.add(deletedCursor.getString(0));
                            deletedCursor.moveToNext();
                        }
                    }
                    deletedCursor.close();
                    ++position;
                }
            }
            // Remove duplicate suggestions
            if (this.suggestions.size() > 0) {
                String[] collected = new String[this.suggestions.size()];
                int index = 0;
                while (index < this.suggestions.size() && !this.isCancelled()) {
                    collected[index] = (String)this.suggestions.get(index);
                    ++index;
                }
                this.suggestions.clear();
                // A HashSet drops repeats, such as a word found by both the substitution and the
                // insertion pattern, but it does not keep row order.
                String[] unique = new HashSet<String>(Arrays.asList(collected)).toArray(new String[0]);
                index = 0;
                while (index < unique.length && !this.isCancelled()) {
                    this.suggestions.add(unique[index]);
                    ++index;
                }
            }            
        } catch (Exception ex) {
            Log.e("Error: ", ex.getMessage());            
            if (cursor != null)
                cursor.close();
        }
        return null;        
    }
    
    /**
     * Runs on the UI thread after the search. Results are shown only if the trimmed search box
     * text and the language pair still equal the ones this run used. Otherwise the list is cleared
     * and collapsed, so an outdated search can't replace a newer one.
     */
    protected void showSuggestions(String result) {
        // The database stays open through the background work. It is closed here, or in
        // onCancelled, because onPostExecute doesn't run after cancellation.
        if (database != null)
            database.close();
        if (this.query.compareTo(this.dictionary.searchEditText.getText().toString().trim()) == 0 && 
                this.fromLanguage == this.dictionary.prefs.getInt("from_language", 2) && 
                this.toLanguage == this.dictionary.prefs.getInt("to_language", 7)) {
            if (this.suggestions.size() > 0) {                
                // These rows are near matches: a tap copies the word into the search box and a
                // long press speaks it in the source language.
                if(!hasMatches) {
                    this.dictionary.suggestionsList.setAdapter(new SuggestionAdapter(this.dictionary.getApplicationContext(), R.layout.suggestion_item, this.suggestions, "",this.dictionary.prefs.getInt("animation", 2), false, this.dictionary.typeface));                    
                    eDictionary.expandView(this.dictionary.suggestionsList, 1, true);                
                    this.dictionary.suggestionsList.setOnItemClickListener(new SuggestionClickListener(this));
                    this.dictionary.suggestionsList.setOnItemLongClickListener(new SuggestionLongClickListener(this));
                    eDictionary.expandView(this.dictionary.didYouMeanText, 500, true);
                } else {
                    this.dictionary.suggestionsList.setAdapter(new SuggestionAdapter(this.dictionary.getApplicationContext(), R.layout.suggestion_item, this.suggestions, "",this.dictionary.prefs.getInt("animation", 2), true, this.dictionary.typeface));
                    eDictionary.expandView(this.dictionary.suggestionsList, 1, true);
                    // These rows are translations, and a long press speaks them in the target
                    // language.
                    this.dictionary.suggestionsList.setOnItemClickListener(new ResultClickListener(this));
                    this.dictionary.suggestionsList.setOnItemLongClickListener(new ResultLongClickListener(this));
                    if(this.dictionary.prefs.getBoolean("activate_share", true))
                        this.dictionary.animateStatusChange(this.dictionary.multitaskText, this.dictionary.getLocalizedString(R.string.share));
                }
            } else {
                // The message text becomes the only row, so the shared list now holds a message
                // instead of words.
                this.suggestions.add(this.dictionary.getLocalizedString(R.string.cant_find));
                this.dictionary.suggestionsList.setAdapter(new SuggestionAdapter(this.dictionary.getApplicationContext(), R.layout.suggestion_item, this.suggestions, "",this.dictionary.prefs.getInt("animation", 2), false, this.dictionary.typeface));
                this.dictionary.suggestionsList.setOnItemClickListener(new CantFindClickListener(this));
                this.dictionary.suggestionsList.setOnItemLongClickListener(new CantFindLongClickListener(this));
                eDictionary.expandView(this.dictionary.suggestionsList, 1, true);
            }
        } else {
            this.suggestions.clear();
            eDictionary.collapseView(this.dictionary.suggestionsList, 500, true);
        }
        this.dictionary.progressBar.setVisibility(View.INVISIBLE);
        // searchMode is set to 1 whether or not anything was shown.
        this.dictionary.searchMode = 1;
    }

    protected void showCantFindMessage(String ... progress) {
        // Only the "cant_find" step, compared ignoring case, changes the view.
        if (progress[0].compareToIgnoreCase("cant_find") == 0) {
            // A separate list is used so the suggestions still being gathered in the background
            // are not touched.
            List<String> list = new ArrayList();
            list.add(this.dictionary.getLocalizedString(R.string.cant_find));
            this.dictionary.suggestionsList.setAdapter(new SuggestionAdapter(this.dictionary.getApplicationContext(), R.layout.suggestion_item, list, "",this.dictionary.prefs.getInt("animation", 2), false, this.dictionary.typeface));
            this.dictionary.suggestionsList.setOnItemClickListener(new CantFindMessageClickListener(this));
            eDictionary.expandView(this.dictionary.suggestionsList, 1, true);
        }
    }

    /**
     * The cast needs the caller to pass a String array.
     */
    protected Object doInBackground(Object ... params) {
        return this.searchDatabase((String[])params);
    }

    /**
     * Once the task is cancelled this runs instead of onPostExecute, so the database is closed
     * here.
     */
    protected void onCancelled() {
        super.onCancelled();
        if (this.database != null)
            this.database.close();
        this.dictionary.progressBar.setVisibility(View.INVISIBLE);
    }

    protected void onPostExecute(Object result) {
        this.showSuggestions((String)result);
    }

    protected void onPreExecute() {
        super.onPreExecute();
        this.dictionary.progressBar.setVisibility(View.VISIBLE);
        eDictionary.collapseView(this.dictionary.suggestionsList, 500, true);
        eDictionary.collapseView(this.dictionary.didYouMeanText, 500, true);
        eDictionary.collapseView(this.dictionary.wikiView, 500, true);
        if (this.suggestions.size() != 0)
            this.suggestions.clear();
        // The pair is read here on the UI thread, before searchDatabase uses it. showSuggestions
        // later compares it against preferences again.
        this.fromLanguage = this.dictionary.prefs.getInt("from_language", 2);
        this.toLanguage = this.dictionary.prefs.getInt("to_language", 7);
    }

    protected void onProgressUpdate(Object[] progress) {
        this.showCantFindMessage((String[])progress);
    }
}

/*
 * Finds dictionary entries matching the search text in the background and shows them in the
 * eDictionary suggestion list. onPreExecute captures the current language pair and a new list.
 * loadSuggestions finds an exact match and up to 250 containing matches, drops the exact match and
 * duplicates from the rest, sorts them case-insensitively and puts the exact match first.
 * showSuggestions displays the list only if the search text and languages are unchanged. The
 * database handle is a field so the UI-thread callbacks can close it.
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
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/* Fetches suggestions from DB */
class SuggestionLoader extends AsyncTask {
  private Cursor exactCursor;
  private String rawQuery;
  private Cursor listCursor;
  private String searchText;
  /**
   * Starts as a single space, which no trimmed value can equal and which fails the length check
   * that puts a match first.
   */
  private String topMatch = " ";
  private SQLiteDatabase database;
  List suggestions;
  final eDictionary dictionary;
  /**
   * Captured in onPreExecute so that the query and the staleness check in showSuggestions use the
   * languages in force when the search began.
   */
  int fromLanguage, toLanguage;

  SuggestionLoader(eDictionary dict) {
    this.dictionary = dict;
  }

  protected String loadSuggestions(String[] params) {
    try {
      /* Store original query to compare with response later */
      rawQuery = params[0];
      /* Escape single quotes */
      searchText = params[0].replace("\'", "\'\'");
      /* Fetch top match */
      /* Open database file */
      if (dictionary.prefs.getBoolean("database_location", true)) {
        database = SQLiteDatabase.openOrCreateDatabase(Environment.getExternalStorageDirectory().getPath() + "/com.valraro/dictionary/engine003.tri", null);
      } else {
        database = SQLiteDatabase.openOrCreateDatabase(dictionary.getFilesDir().getPath() + File.separator + "engine003.tri", null);
      }
      exactCursor = database.query("table1", //(table)
              new String[] {eDictionary.languageColumns[fromLanguage]},  //(columns)
              eDictionary.languageColumns[fromLanguage] + " like " + "'" + searchText + "'", //(selection)
              null, null, null, null, null);
      if (exactCursor.getCount() > 0) {
        exactCursor.moveToFirst();
        topMatch = exactCursor.getString(0).trim();
      }
      /* Clean up */
      exactCursor.close();
      /* Fetch suggestions */
      listCursor = database.query("table1", //(table)
              new String[] {eDictionary.languageColumns[fromLanguage]},  //(columns)
              eDictionary.languageColumns[fromLanguage] + " like '%" + searchText    + "%'",  //(selection)
              null, null, null, null, "250"
      );

      /* Loop through list */
      if (listCursor.getCount() > 0) {
        listCursor.moveToFirst();
        for (int i = 0; i < listCursor.getCount(); i++) {
          /* React to cancellation */
          if (isCancelled()) {
            listCursor.close();
            break;
          }
          // Skipping rows equal to topMatch keeps it from appearing twice once it is inserted at
          // the front.
          if (listCursor.getString(0).trim().compareTo(topMatch) != 0) {
            suggestions.add(listCursor.getString(0).trim());
          }
          listCursor.moveToNext();
        }
        listCursor.close();
        /* Remove duplicates and sort alphabetically */
        if (suggestions.size() > 0) {
          String[] suggestionStrings = new String[suggestions.size()];
          for (int i = 0; i < suggestions.size(); i++) {
            suggestionStrings[i] = (String) suggestions.get(i);
            if (isCancelled()) {
              break;
            }
          }
          suggestions.clear();
          /* Remove duplicates */
          Set suggestionSet = new HashSet(Arrays.asList(suggestionStrings));
          String[] processedSuggestionStrings = (String[]) suggestionSet.toArray(new String[0]);
          for (int i = 0; i < processedSuggestionStrings.length; i++) {
            suggestions.add(processedSuggestionStrings[i]);
            if (isCancelled()) {
              break;
            }
          }
          Collections.sort(suggestions, new CaseInsensitiveComparator());
          /* Put top match first */
          if (topMatch.length() > 1) {
            suggestions.add(0, topMatch);
          }
        }
      } else {
        /* Clean up */
        listCursor.close();
      }
    } catch (Exception e) {
      /* Log error */
      Log.e("Error: ", e.getMessage());
    }
    // Exceptions are only logged, so showSuggestions still runs with whatever was collected.
    return null;
  }

  protected void showSuggestions(String result) {
    if (database != null) {
      database.close();
    }
    /* Suggestion list */
    if (suggestions.size() > 0
            && rawQuery.compareTo(dictionary.searchEditText.getText().toString().trim()) == 0
            && fromLanguage == dictionary.prefs.getInt("from_language", 2)
            && toLanguage == dictionary.prefs.getInt("to_language", 7)) {
      eDictionary.expandView(dictionary.suggestionsList, 1, true);
      /* Attach click listener */
      dictionary.suggestionsList.setOnItemClickListener(new SuggestionLoaderClickListener(this));
      dictionary.suggestionsList.setOnItemLongClickListener(new SuggestionLoaderLongClickListener(this));
      /* Use custom list adapter*/
      dictionary.suggestionsList.setAdapter(new SuggestionAdapter(
              dictionary.getApplicationContext(),
              R.layout.suggestion_item,
              suggestions,
              rawQuery,
              dictionary.prefs.getInt("animation", 2),
              false,
              dictionary.typeface));
    } else {
      /* Hide suggestion container */
      eDictionary.collapseView(dictionary.suggestionsList, 500, true);
      /* Clear suggestions */
      suggestions.clear();
    }
    /* Hide progress bar */
    dictionary.progressBar.setVisibility(View.INVISIBLE);
  }

  @Override
  protected Object doInBackground(Object[] params) {
    return loadSuggestions((String[]) params);
  }

  @Override
  protected void onCancelled() {
    super.onCancelled();
    if (database != null) {
      database.close();
    }
    /* Hide progress bar */
    dictionary.progressBar.setVisibility(View.INVISIBLE);
  }

  @Override
  protected void onPostExecute(Object result) {
    showSuggestions((String) result);
  }

  @Override
  protected void onPreExecute() {
    super.onPreExecute();
    /* Display progress bar */
    dictionary.progressBar.setVisibility(View.VISIBLE);
    /* Create a new suggestions list or clear the old one */
    suggestions = new ArrayList();
    if (suggestions.size() != 0) {
      suggestions.clear();
    }
    /* Get current language settings */
    fromLanguage = dictionary.prefs.getInt("from_language", 2);
    toLanguage = dictionary.prefs.getInt("to_language", 7);
  }
}

/*
 * Fetches online translations of the typed word through eDictionary.fetchTranslations on a
 * background thread and shows them in the suggestions list. onPreExecute fixes the language pair
 * and collapses the panels, translate runs in doInBackground, and onPostExecute calls
 * showTranslation. When the task is cancelled, onCancelled shows a connection-lost notice instead.
 * TranslateItemLongClickListener reads rows from the results list by position.
 */
package com.valraro.dict2.activity;

import android.os.AsyncTask;
import android.view.View;

import com.valraro.dict2.R;
import com.valraro.dict2.adapter.SuggestionAdapter;

import java.util.ArrayList;
import java.util.List;

class TranslateTask extends AsyncTask {
    private String query;
    private int fromLanguage;
    int toLanguage;
    /**
     * Starts true and is cleared only when a fetch returns nothing. An AsyncTask runs only once,
     * so the flag reflects this run.
     */
    private boolean hasResults=true;
    final eDictionary dictionary;
    List results=new ArrayList();
    
    TranslateTask(eDictionary dictionary) {
        super();
        this.dictionary = dictionary;
    }

    protected String translate(String... words) {        
        // Without a network the task marks itself cancelled. The fetch below still runs, but the
        // outcome goes to onCancelled instead of onPostExecute.
        if(!dictionary.isNetworkConnected())
            this.cancel(true);
        
        query=words[0];
        
        if(this.isCancelled())
            cancel(true);        
        
        // Language index 1 is sent as the code zh-TW; every other index uses its entry in
        // languageCodes.
        results=dictionary.fetchTranslations(query, fromLanguage==1?"zh-TW":dictionary.languageCodes[fromLanguage], toLanguage==1?"zh-TW":dictionary.languageCodes[toLanguage]);
        
        if(results.isEmpty())
            hasResults=false;
        
        if(this.isCancelled())
            cancel(true);

        return null;
    }

    protected void showTranslation(String result) {
        // The online result is counted even when the list is not shown because the search has gone
        // stale.
        if(hasResults)
            dictionary.dictionaryData.recordOnlineResult();
        dictionary.progressBar.setVisibility(View.INVISIBLE);
        // searchMode 3 is set before the staleness check, so it changes even when nothing is
        // displayed.
        dictionary.searchMode=3;
        // The list is filled only when there are results and the untrimmed query and the language
        // pair still match the search box and preferences. Otherwise it stays collapsed from
        // onPreExecute.
        if (results.size() > 0 && query.compareTo(dictionary.searchEditText.getText().toString().trim())== 0 && 
                fromLanguage ==dictionary.prefs.getInt("from_language", 2) && 
                toLanguage ==dictionary.prefs.getInt("to_language", 7)){
            dictionary.suggestionsList.setAdapter(new SuggestionAdapter(dictionary.getApplicationContext(), R.layout.suggestion_item, results, "",dictionary.prefs.getInt("animation", 2), true, dictionary.typeface));
            eDictionary.expandView(dictionary.suggestionsList, 1, true);
            dictionary.suggestionsList.setOnItemClickListener(new TranslateItemClickListener(this));
            dictionary.suggestionsList.setOnItemLongClickListener(new TranslateItemLongClickListener(this));
            if(dictionary.prefs.getBoolean("activate_share", true))
                dictionary.animateStatusChange(dictionary.multitaskText, dictionary.getLocalizedString(R.string.share));
        }
    }

    protected Object doInBackground(Object ... params) {
        return this.translate((String[])params);
    }

    protected void onCancelled() {
        // The notice passes 2000 as the duration argument to showNotificationText.
        dictionary.progressBar.setVisibility(View.INVISIBLE);
        super.onCancelled();
        dictionary.showNotificationText(dictionary.getLocalizedString(R.string.connection_lost), 2000);
    }

    protected void onPostExecute(Object result) {
        this.showTranslation((String) result);
    }

    protected void onPreExecute() {
        dictionary.progressBar.setVisibility(View.VISIBLE);
        eDictionary.collapseView(dictionary.suggestionsList, 500, true);
        eDictionary.collapseView(dictionary.didYouMeanText, 500, true);
        eDictionary.collapseView(dictionary.wikiView, 500, true);
        // The pair is read on the UI thread before the fetch, so showTranslation can detect a
        // language change made in the meantime.
        fromLanguage =dictionary.prefs.getInt("from_language", 2);
        toLanguage =dictionary.prefs.getInt("to_language", 7);
        
    }
}

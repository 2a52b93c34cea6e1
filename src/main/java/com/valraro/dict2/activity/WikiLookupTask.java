/*
 * Fetches an article for the typed word through WikiClient in the background, formats it, and
 * loads it as HTML into the eDictionary web view. onPreExecute collapses the panels, fetchWikiPage
 * runs in doInBackground, and showWikiPage runs after it. After cancellation, which happens when
 * no network is found, onCancelled shows a connection-lost notice instead.
 */
package com.valraro.dict2.activity;

import android.os.AsyncTask;
import android.view.View;

import com.valraro.dict2.R;
import com.valraro.dict2.model.ServiceException;
import com.valraro.dict2.model.WikiClient;
import com.valraro.dict2.model.WikiNotFoundException;

class WikiLookupTask extends AsyncTask {
    final eDictionary dictionary;
    private boolean found = true;

    WikiLookupTask(eDictionary dictionary) {
        super();
        this.dictionary = dictionary;
    }

    protected String fetchWikiPage(String ... words) {
        String page = null;
        try {
            // Without a network the task marks itself cancelled, but the fetch is still attempted
            // below.
            if (!this.dictionary.isNetworkConnected())
                this.cancel(true);
            // A not-found or service failure is dropped, which leaves page null for the fallback
            // below.
            page = WikiClient.formatArticle(WikiClient.fetchArticle(words[0], true));
        } catch (WikiNotFoundException e) {} catch (ServiceException e) {}
        if (this.isCancelled())
            this.cancel(true);
        if (page == null) {
            // found is cleared only here, so it stays true exactly when an article was fetched.
            this.found = false;
            // The fallback is the plain can't-find text wrapped in a white font tag, so it renders
            // as HTML in the web view.
            page = "<font color=white>" + this.dictionary.getString(R.string.cant_find) + "</font>";
        }            
        if (this.isCancelled())
            this.cancel(true);

        return page;
    }

    /**
     * Counts the lookup only when an article was fetched, then shows the page and sets searchMode
     * to 2.
     */
    protected void showWikiPage(String page) {
        if(this.found)
            this.dictionary.dictionaryData.recordOnlineResult();
        this.dictionary.progressBar.setVisibility(View.INVISIBLE);
        eDictionary.expandView(this.dictionary.wikiView, 500, true);
        this.dictionary.searchMode = 2;
        // No staleness check is made here, so the page is shown even if the search text changed
        // while it loaded.
        this.dictionary.wikiView.loadDataWithBaseURL("wiki_otr", page, "text/html", "utf-8", null);
    }

    protected Object doInBackground(Object ... params) {
        return this.fetchWikiPage((String[])params);
    }

    /**
     * Runs instead of showWikiPage after cancellation, so no page is loaded.
     */
    protected void onCancelled() {
        this.dictionary.progressBar.setVisibility(View.INVISIBLE);
        super.onCancelled();
        this.dictionary.showNotificationText(this.dictionary.getLocalizedString(R.string.connection_lost), 2000);
    }

    protected void onPostExecute(Object result) {
        this.showWikiPage((String)result);
    }

    protected void onPreExecute() {
        this.dictionary.progressBar.setVisibility(View.VISIBLE);
        eDictionary.collapseView(this.dictionary.suggestionsList, 500, true);
        eDictionary.collapseView(this.dictionary.didYouMeanText, 500, true);
        eDictionary.collapseView(this.dictionary.wikiView, 500, true);
    }
}

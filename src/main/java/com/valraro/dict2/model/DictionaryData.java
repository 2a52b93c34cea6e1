/*
 * Counts searches per source language, per target language, detected-source searches and online
 * results. Each count is an integer preference entry that is read, incremented and committed at
 * once.
 */
package com.valraro.dict2.model;

import android.content.SharedPreferences;

/**
 * Usage statistics for the about panel, kept in the given preferences so they survive restarts.
 * Search tasks record from background threads, hence the synchronized counters.
 */
public class DictionaryData {
    private final SharedPreferences prefs;

    public DictionaryData(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /**
     * The read and the write happen in one synchronized call on this instance, so two threads
     * can't read the same count and lose an increment. commit writes to disk before it returns.
     */
    private synchronized void increment(String key) {
        prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).commit();
    }

    public void recordSource(int language) {
        increment("from_count_" + language);
    }

    public void recordTarget(int language) {
        increment("to_count_" + language);
    }

    public void recordAnySource() {
        increment("detected_count");
    }

    public void recordOnlineResult() {
        increment("online_count");
    }

    public int getFromCount(int language) {
        return prefs.getInt("from_count_" + language, 0);
    }

    public int getToCount(int language) {
        return prefs.getInt("to_count_" + language, 0);
    }

    public int getDetectedCount() {
        return prefs.getInt("detected_count", 0);
    }

    public int getSearchedOnlineCount() {
        return prefs.getInt("online_count", 0);
    }

    /**
     * Only source counts for indexes 0 to 7 are added, plus detected and online counts; target
     * counts are not. For example, from_count_2 = 3, detected 1 and online 2 give 6.
     */
    public int getTotalCount() {
        int total = getDetectedCount() + getSearchedOnlineCount();
        for (int i = 0; i < 8; i++)
            total += getFromCount(i);
        return total;
    }
}

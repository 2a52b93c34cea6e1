/*
 * Holds one search result for the history list. All fields are final and set once in the
 * constructor. The row shows only the word, the translation and the codes; the indexes are kept
 * beside them.
 */
package com.valraro.dict2.model;

/**
 * One history entry: a searched word, one translation, and both languages (code and index).
 */
public class HistoryItem {
    private final String word, translation, fromCode, toCode;
    /**
     * The indexes are plain integers and are never checked against the codes here.
     */
    private final int fromIndex, toIndex;

    public HistoryItem(String word, String translation, String fromCode, String toCode, int fromIndex, int toIndex) {
        this.word = word;
        this.translation = translation;
        this.fromCode = fromCode;
        this.toCode = toCode;
        this.fromIndex = fromIndex;
        this.toIndex = toIndex;
    }

    public String getWord() {
        return word;
    }

    public String getTranslation() {
        return translation;
    }

    public String getFromCode() {
        return fromCode;
    }

    public String getToCode() {
        return toCode;
    }

    public int getFromIndex() {
        return fromIndex;
    }

    public int getToIndex() {
        return toIndex;
    }
}

package com.valraro.dict2.model;

/**
 * One quiz choice and whether it is the right answer.
 */
public class WordItem {
    private final String word;
    private final boolean correct;

    public WordItem(String word, boolean correct) {
        this.word = word;
        this.correct = correct;
    }

    public String getWord() {
        return word;
    }

    public boolean isCorrect() {
        return correct;
    }
}

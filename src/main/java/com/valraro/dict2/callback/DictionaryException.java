/*
 * A checked exception that can carry an optional message.
 */
package com.valraro.dict2.callback;

public class DictionaryException extends Exception {
    public DictionaryException() {
    }

    public DictionaryException(String message) {
        super(message);
    }
}

package com.valraro.dict2.model;

import com.valraro.dict2.callback.DictionaryException;

/**
 * Wikipedia has no article under the asked title.
 */
public class WikiNotFoundException extends DictionaryException {
    public WikiNotFoundException(String message) {
        super(message);
    }
}

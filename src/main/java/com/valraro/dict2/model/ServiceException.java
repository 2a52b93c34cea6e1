package com.valraro.dict2.model;

import com.valraro.dict2.callback.DictionaryException;

/**
 * An online service could not be reached or gave an unusable answer.
 */
public class ServiceException extends DictionaryException {
    public ServiceException(String message) {
        super(message);
    }
}

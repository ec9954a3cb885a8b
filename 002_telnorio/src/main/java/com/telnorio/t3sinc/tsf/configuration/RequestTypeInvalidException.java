/*
 * Exception type that passes its error code and message unchanged to T3SincException.
 */
package com.telnorio.t3sinc.tsf.configuration;

import com.telnorio.t3sinc.T3SincException;

public class RequestTypeInvalidException extends T3SincException {

    public RequestTypeInvalidException(String errorCode, String message) {
        super(errorCode, message);
    }

}

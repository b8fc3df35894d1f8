/*
 * Unchecked exception with an integer code; the message-only constructor leaves code at 0.
 */
package com.cynelor.library.retroft;

/**
 * 处理Exception
 */
public class ApiException extends RuntimeException {


    private int code;

    public ApiException(Throwable throwable, int code) {
        super(throwable);
        this.code = code;
    }

    public ApiException(String message) {
        super(message);
    }


}

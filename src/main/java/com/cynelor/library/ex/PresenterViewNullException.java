/*
 * A checked exception with an optional message and cause; its constructors mirror those of
 * Exception.
 */
package com.cynelor.library.ex;

public class PresenterViewNullException extends Exception {
    public PresenterViewNullException() {
    }

    public PresenterViewNullException(String message) {
        super(message);
    }

    public PresenterViewNullException(String message, Throwable cause) {
        super(message, cause);
    }

    public PresenterViewNullException(Throwable cause) {
        super(cause);
    }
}

/*
 * Checked exception that carries either a message or a wrapped cause.
 */
package com.oblato.vpm.config;

public class ValidateLicensesException extends Exception {
    public ValidateLicensesException(String errorMessage) {
        super(errorMessage);
    }
    public ValidateLicensesException(Throwable cause) {
        super(cause);
    }
}

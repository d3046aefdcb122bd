package com.ralvario.finosdk.models;

/**
 * Holds the last error of an SDK request: a user message and its technical details.
 * getFreshInstance clears it.
 */
public class ErrorSingletone {

    private static ErrorSingletone instance;

    private String errorMessage = "";
    private String errorDtlsMessage = "";

    private ErrorSingletone() {
    }

    public static synchronized ErrorSingletone getInstance() {
        if (instance == null) {
            instance = new ErrorSingletone();
        }
        return instance;
    }

    public static synchronized ErrorSingletone getFreshInstance() {
        instance = new ErrorSingletone();
        return instance;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setErrorDtlsMessage(String errorDtlsMessage) {
        this.errorDtlsMessage = errorDtlsMessage;
    }
}

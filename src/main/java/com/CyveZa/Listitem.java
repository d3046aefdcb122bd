/*
 * Plain holder for a message string and a date string, both null until their setters run, with no
 * checks on either.
 */
package com.CyveZa;

public class Listitem {
    private String message;
    private String date;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}

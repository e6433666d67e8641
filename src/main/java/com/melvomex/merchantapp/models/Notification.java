/*
 * One notification's title, message and time, filled by Gson and shown as text.
 */
package com.melvomex.merchantapp.models;

public class Notification {
    private String title, message, time;

    public String getTitle() { return title; }
    public String getMessage() { return message; }
    public String getTime() { return time; }
}

/*
 * Answer of the notifications call: a status flag, the server's message and the notifications as
 * an array.
 */
package com.melvomex.merchantapp.models;

public class NotificationResponse {
    private boolean status;
    private String message;
    private Notification[] result;

    public boolean isStatus() { return status; }
    public String getMessage() { return message; }
    public Notification[] getResult() { return result; }
}

/*
 * Answer of the password update: a success flag and the server's message.
 */
package com.melvomex.merchantapp.models;

public class PasswordUpdateResponse {
    private boolean status;
    private String message;

    public boolean isStatus() { return status; }
    public String getMessage() { return message; }
}

/*
 * Answer of the profile update: a success flag and the server's message.
 */
package com.melvomex.merchantapp.models;

public class ProfileUpdateResponse {
    private boolean status;
    private String message;

    public boolean isStatus() { return status; }
    public String getMessage() { return message; }
}

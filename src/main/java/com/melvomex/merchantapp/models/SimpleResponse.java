package com.melvomex.merchantapp.models;

/** Answer with a plain text result, e.g. the shop's stored active status "1" or "0". */
public class SimpleResponse {
    private boolean status;
    private String message;
    private String result;

    public boolean getStatus() { return status; }
    public String getMessage() { return message; }
    public String getResult() { return result; }
}

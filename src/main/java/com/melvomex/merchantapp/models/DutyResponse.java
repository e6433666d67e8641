package com.melvomex.merchantapp.models;

/** Answer to the on/off duty switch: result is the stored duty status, "1" or "0". */
public class DutyResponse {
    private boolean status;
    private String message;
    private String result;

    public boolean isStatus() { return status; }
    public String getMessage() { return message; }
    public String getResult() { return result; }
}

package com.melvomex.merchantapp.models;

/** Order counts of a date range per status, and the price total of its orders. */
public class HomePageResponse {
    private boolean status;
    private String message;
    private Result result;

    public boolean isStatus() { return status; }
    public String getMessage() { return message; }
    public Result getResult() { return result; }

    public static class Result {
        private String pending, neworders, success, cancel, all, price;

        public String getPending() { return pending; }
        public String getNeworders() { return neworders; }
        public String getSuccess() { return success; }
        public String getCancel() { return cancel; }
        public String getAll() { return all; }
        public String getPrice() { return price; }
    }
}

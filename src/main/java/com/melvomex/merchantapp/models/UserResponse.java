/*
 * Gson fills this from the login call's answer, and PrefManager later serialises the whole object
 * back to JSON for the session. Its field names must therefore stay the answer's keys.
 */
package com.melvomex.merchantapp.models;

/**
 * Login answer. result identifies the user; profile_result holds the shop profile that the
 * profile tab shows from the cached copy (PrefManager.getProfileObject()).
 */
public class UserResponse {
    private boolean status;
    private String message;
    private Result result;
    /**
     * The JSON key is profile_result; Gson reads the field, not the getter, so the getter's
     * different name does not matter.
     */
    private ProfileResult profile_result;

    public boolean isStatus() { return status; }
    public String getMessage() { return message; }
    public Result getResult() { return result; }
    public ProfileResult getProfileResult() { return profile_result; }

    public static class Result {
        private String id;
        /**
         * The login step stores this text as the shop's active status through
         * PrefManager.setActive.
         */
        private String status;

        public String getId() { return id; }
        public String getStatus() { return status; }
    }

    public static class ProfileResult {
        private String owner_name, owner_mobile, owner_email, min_order, delivery_est, caption,
                shop_address, shop_logo;

        public String getOwner_name() { return owner_name; }
        public String getOwner_mobile() { return owner_mobile; }
        public String getOwner_email() { return owner_email; }
        public String getMin_order() { return min_order; }
        public String getDelivery_est() { return delivery_est; }
        public String getCaption() { return caption; }
        public String getShop_address() { return shop_address; }
        public String getShop_logo() { return shop_logo; }
    }
}

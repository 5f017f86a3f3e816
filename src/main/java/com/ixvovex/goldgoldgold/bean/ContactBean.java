package com.ixvovex.goldgoldgold.bean;

import java.io.Serializable;

/**
 * Holder of the friend row used by the older contact screens and dialogs.
 */
public class ContactBean {

    /**
     * One friend. Serializable because FriendActivity receives it as the "friend" extra and hands
     * it on as "data".
     */
    public static class Friend implements Serializable {
        /**
         * Sent as an intent extra, so every field must stay serializable. Strings are, but adding
         * a non-serializable field makes putting the extra fail.
         */
        private String name;
        private String areaCode;
        private String phone;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAreaCode() {
            return areaCode;
        }

        public void setAreaCode(String areaCode) {
            this.areaCode = areaCode;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}

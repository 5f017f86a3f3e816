/*
 * Maps the friend search reply to a list of FriendsBean rows, one per match. Each row is a flat
 * set of strings: name and real name, area code and phone, mail, account number and portrait.
 * Nothing is checked or defaulted here, so any field a reply omits stays null.
 */
package com.ixvovex.goldgoldgold.bean;

import java.util.List;

/**
 * Reply of the friend search: the matching friends.
 */
public class SearchFriendBean {

    /**
     * Null, not empty, when the reply has no "friends" key, so a search with no result must handle
     * both cases.
     */
    private List<FriendsBean> friends;

    public List<FriendsBean> getFriends() {
        return friends;
    }

    public void setFriends(List<FriendsBean> friends) {
        this.friends = friends;
    }

    public static class FriendsBean {
        private String name;
        private String realName;
        private String areaCode;
        /**
         * phone is stored without its areaCode; the two are separate fields and nothing here joins
         * them.
         */
        private String phone;
        private String mail;
        private String accountNumber;
        private String portrait;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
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

        public String getMail() {
            return mail;
        }

        public void setMail(String mail) {
            this.mail = mail;
        }

        public String getAccountNumber() {
            return accountNumber;
        }

        public void setAccountNumber(String accountNumber) {
            this.accountNumber = accountNumber;
        }

        public String getPortrait() {
            return portrait;
        }

        public void setPortrait(String portrait) {
            this.portrait = portrait;
        }
    }
}

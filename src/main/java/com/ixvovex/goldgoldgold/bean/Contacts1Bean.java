package com.ixvovex.goldgoldgold.bean;

import com.ixvovex.goldgoldgold.home.fragment.ItemType;

import java.util.List;

/**
 * Reply of friendsList: the friends grouped by the initial the server assigns to each group.
 */
public class Contacts1Bean {

    /**
     * Groups keep the order the server sends; nothing here sorts them.
     */
    private List<InitialsBean> initials;

    public List<InitialsBean> getInitials() {
        return initials;
    }

    public void setInitials(List<InitialsBean> initials) {
        this.initials = initials;
    }

    /**
     * One group: its initial letter and the friends under it.
     */
    public static class InitialsBean {
        /**
         * The group letter, which the screens copy into each friend's initial field.
         */
        private String initial;
        /**
         * Null when the key is absent from the reply, so check it before iterating.
         */
        private List<FriendsBean> friends;

        public String getInitial() {
            return initial;
        }

        public void setInitial(String initial) {
            this.initial = initial;
        }

        public List<FriendsBean> getFriends() {
            return friends;
        }

        public void setFriends(List<FriendsBean> friends) {
            this.friends = friends;
        }

        /**
         * One friend. It is a row of the flat contact lists (ItemType, indexed by the group's
         * initial that the screens stamp on it) and of the index-bar list (sorted by name).
         */
        public static class FriendsBean extends BaseIndexPinyinBean implements ItemType {
            /**
             * name is the indexing and sort text; realName is not used for indexing.
             */
            private String name;
            private String realName;
            private String areaCode;
            private String phone;
            private String mail;
            private String accountNumber;
            private String portrait;
            /**
             * Not part of the reply: set from the enclosing group's initial.
             */
            private String initial;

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

            public String getInitial() {
                return initial;
            }

            public void setInitial(String initial) {
                this.initial = initial;
            }

            @Override
            public String getIndex() {
                // Returns the stamped initial, so a row the screens have not stamped yet has a
                // null index.
                return initial;
            }

            @Override
            public boolean isParent() {
                // Always a child row, never a group header.
                return false;
            }

            @Override
            public String getTarget() {
                // Sorted by name, not realName; a null name gives the index helper a null target.
                return name;
            }
        }
    }
}

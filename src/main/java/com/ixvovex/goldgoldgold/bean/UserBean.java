/*
 * Serves both as the shape of the login reply and as the holder of the current session.
 * getUserBean creates the shared instance lazily behind a double-checked lock, setUserBean swaps
 * in a parsed reply, and setUserBeanNull drops it so that the next read starts empty. The instance
 * holds loginToken, sessionToken and a nested User with profile fields, a second area code and
 * phone, and several boolean security flags. The shared reference can change at any time, so read
 * it through getUserBean instead of keeping an old instance across a logout.
 */
package com.ixvovex.goldgoldgold.bean;

/**
 * Login reply (loginGesture, login, loginValidate, ...) and the process-wide session. Gson fills
 * a fresh instance from the reply; callers then install it with setUserBean or copy its user and
 * sessionToken into the shared one.
 */
public class UserBean extends BaseBean {

    /**
     * Process-wide shared instance, created lazily by getUserBean and replaced by setUserBean.
     */
    private static UserBean userBean;

    /**
     * The outer null check skips the lock once the instance exists. The inner check, under the
     * class lock, stops two threads that both saw null from each creating an instance, with one
     * overwriting the other.
     */
    public static UserBean getUserBean() {
        if (userBean == null) {
            synchronized (UserBean.class) {
                if (userBean == null) {
                    userBean = new UserBean();
                }
            }
        }
        return userBean;
    }

    /**
     * Takes no lock. Passing null has the same effect as setUserBeanNull: the next getUserBean
     * builds a fresh, empty instance.
     */
    public static void setUserBean(UserBean bean) {
        UserBean.userBean = bean;
    }

    /**
     * Drops the shared session on logout; the next getUserBean returns a fresh, empty one whose
     * user is null.
     */
    public void setUserBeanNull() {
        // An instance method that clears the static field, so calling it on any UserBean, even a
        // freshly parsed reply, ends the shared session. Locking on the class keeps it from
        // interleaving with the creation step in getUserBean.
        synchronized (UserBean.class) {
            userBean = null;
        }
    }

    private String loginToken;
    private String sessionToken;
    /**
     * Calling getUser().getName() when no reply has been installed throws NullPointerException, so
     * check getUser() first.
     */
    private User user;

    public String getLoginToken() {
        return loginToken;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * The "user" object of the login reply.
     */
    public static class User {
        /**
         * 0 when the reply omits it.
         */
        private int userId;
        /**
         * 0 = personal account, 10 = enterprise account.
         */
        private int userType;
        private String name;
        private String realName;
        private String areaCode;
        private String phone;
        private String userEmail;
        private String userAccountNumber;
        private String portrait;
        /**
         * "0", "1" or "2" as sent by the server.
         */
        private String emailVerificationStatus;
        /**
         * approveAreaCode and approvePhone are a second number, kept apart from areaCode and
         * phone; nothing here keeps the two pairs in step.
         */
        private String approveAreaCode;
        private String approvePhone;
        private String goldpayName;
        /**
         * These flags are primitive booleans, so any flag a reply leaves out reads as false.
         */
        private boolean payPwd;
        private boolean gesture;
        private boolean needApprove;
        private boolean twoFactorAuthStatus;
        private boolean twoFactorAuthLoginStatus;
        private boolean twoFactorAuthTip;
        private boolean additionalAgreement;

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        /**
         * Returns the raw int; values other than 0 and 10 pass through unchanged.
         */
        public int getUserType() {
            return userType;
        }

        public void setUserType(int userType) {
            this.userType = userType;
        }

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

        public String getUserEmail() {
            return userEmail;
        }

        public void setUserEmail(String userEmail) {
            this.userEmail = userEmail;
        }

        public String getUserAccountNumber() {
            return userAccountNumber;
        }

        public void setUserAccountNumber(String userAccountNumber) {
            this.userAccountNumber = userAccountNumber;
        }

        public String getPortrait() {
            return portrait;
        }

        public void setPortrait(String portrait) {
            this.portrait = portrait;
        }

        /**
         * A String, so compare it with equals("1"); == tests identity and can fail for equal text
         * taken from a parsed reply.
         */
        public String getEmailVerificationStatus() {
            return emailVerificationStatus;
        }

        public void setEmailVerificationStatus(String emailVerificationStatus) {
            this.emailVerificationStatus = emailVerificationStatus;
        }

        public String getApproveAreaCode() {
            return approveAreaCode;
        }

        public void setApproveAreaCode(String approveAreaCode) {
            this.approveAreaCode = approveAreaCode;
        }

        public String getApprovePhone() {
            return approvePhone;
        }

        public void setApprovePhone(String approvePhone) {
            this.approvePhone = approvePhone;
        }

        public String getGoldpayName() {
            return goldpayName;
        }

        public void setGoldpayName(String goldpayName) {
            this.goldpayName = goldpayName;
        }

        public boolean isPayPwd() {
            return payPwd;
        }

        public void setPayPwd(boolean payPwd) {
            this.payPwd = payPwd;
        }

        public boolean isGesture() {
            return gesture;
        }

        public void setGesture(boolean gesture) {
            this.gesture = gesture;
        }

        public boolean isNeedApprove() {
            return needApprove;
        }

        public void setNeedApprove(boolean needApprove) {
            this.needApprove = needApprove;
        }

        public boolean isTwoFactorAuthStatus() {
            return twoFactorAuthStatus;
        }

        public void setTwoFactorAuthStatus(boolean twoFactorAuthStatus) {
            this.twoFactorAuthStatus = twoFactorAuthStatus;
        }

        public boolean isTwoFactorAuthLoginStatus() {
            return twoFactorAuthLoginStatus;
        }

        public void setTwoFactorAuthLoginStatus(boolean twoFactorAuthLoginStatus) {
            this.twoFactorAuthLoginStatus = twoFactorAuthLoginStatus;
        }

        public boolean isTwoFactorAuthTip() {
            return twoFactorAuthTip;
        }

        public void setTwoFactorAuthTip(boolean twoFactorAuthTip) {
            this.twoFactorAuthTip = twoFactorAuthTip;
        }

        public boolean isAdditionalAgreement() {
            return additionalAgreement;
        }

        public void setAdditionalAgreement(boolean additionalAgreement) {
            this.additionalAgreement = additionalAgreement;
        }
    }
}

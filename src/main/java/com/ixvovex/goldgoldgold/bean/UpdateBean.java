/*
 * Wraps app version details in a BaseBean subclass holding a single AppVersion for one release.
 * That record has a platform type, a version number, update text in a general form and three
 * language-suffixed forms, an update way and link, a must-update flag, a release time and a
 * publisher. The outer accessors only get and set the appVersion reference, which stays null until
 * set.
 */
package com.ixvovex.goldgoldgold.bean;

public class UpdateBean extends BaseBean {



    /**
     * appVersion is public as well as having accessors, so code can replace it directly without
     * going through setAppVersion.
     */
    public AppVersion appVersion;

    public AppVersion getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(AppVersion appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * Static nested class, so instances are created without an UpdateBean. Every field is public
     * and also has a plain getter and setter, with no checks.
     */
    public static class AppVersion {




        /**
         * id defaults to 0 when never set, which cannot be told apart from a real id of 0.
         */
        public int id;
        public String platformType;
        public String appVersionNum;
        public String updateContent;
        public String updateContentCN;
        public String updateContentEN;
        public String updateContentHK;
        public String updateWay;
        public String updateLink;
        /**
         * isMustUpdated is an int, not a boolean, so callers decide which numbers mean a forced
         * update. It is 0 until set.
         */
        public int isMustUpdated;
        public String releaseTime;
        public String publisher;

        public int getIsMustUpdated() {
            return isMustUpdated;
        }

        public void setIsMustUpdated(int isMustUpdated) {
            this.isMustUpdated = isMustUpdated;
        }

        public String getReleaseTime() {
            return releaseTime;
        }

        public void setReleaseTime(String releaseTime) {
            this.releaseTime = releaseTime;
        }

        public String getUpdateWay() {
            return updateWay;
        }

        public void setUpdateWay(String updateWay) {
            this.updateWay = updateWay;
        }

        public String getPlatformType() {
            return platformType;
        }

        public void setPlatformType(String platformType) {
            this.platformType = platformType;
        }

        public String getAppVersionNum() {
            return appVersionNum;
        }

        public void setAppVersionNum(String appVersionNum) {
            this.appVersionNum = appVersionNum;
        }

        public String getPublisher() {
            return publisher;
        }

        public void setPublisher(String publisher) {
            this.publisher = publisher;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getUpdateLink() {
            return updateLink;
        }

        public void setUpdateLink(String updateLink) {
            this.updateLink = updateLink;
        }

        public String getUpdateContent() {
            return updateContent;
        }

        public void setUpdateContent(String updateContent) {
            this.updateContent = updateContent;
        }

        public String getUpdateContentCN() {
            return updateContentCN;
        }

        public void setUpdateContentCN(String updateContentCN) {
            this.updateContentCN = updateContentCN;
        }

        public String getUpdateContentEN() {
            return updateContentEN;
        }

        public void setUpdateContentEN(String updateContentEN) {
            this.updateContentEN = updateContentEN;
        }

        public String getUpdateContentHK() {
            return updateContentHK;
        }

        public void setUpdateContentHK(String updateContentHK) {
            this.updateContentHK = updateContentHK;
        }
    }
}

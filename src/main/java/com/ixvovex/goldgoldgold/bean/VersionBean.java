/*
 * Carries a version check result as a BaseBean subclass: a return code, a server URL, an H5 URL
 * and one nested AppVersion release record. All fields are package-private, so code outside this
 * package reaches them only through the plain getters and setters, which store and return values
 * unchanged.
 */
package com.ixvovex.goldgoldgold.bean;

public class VersionBean extends BaseBean {

    String retCode;
    String serverUrl;
    String h5Url;
    /**
     * appVersion is this class's own nested AppVersion, a separate type from UpdateBean.AppVersion
     * even though several field names match.
     */
    AppVersion appVersion;

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public AppVersion getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(AppVersion appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * Static nested class holding one release. It stores an app name, platform, version number,
     * update text in three language-suffixed forms, update way and link, a must-update value,
     * publisher and release time.
     */
    public static class AppVersion {

        /**
         * id is an int, 0 until assigned, and is reached only by field access within this package.
         */
        int id;
        String appName;
        String platformType;
        String versionNum;
        String updateContentCn;
        String updateContentEn;
        String updateContentHk;
        String updateWay;
        /**
         * isMustUpdated is a String here, while UpdateBean.AppVersion uses an int for the same
         * name, so values cannot be copied across without converting.
         */
        String isMustUpdated;
        String updateLink;
        String publisher;
        String releaseTime;

        public String getAppName() {
            return appName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public String getVersionNum() {
            return versionNum;
        }

        public void setVersionNum(String versionNum) {
            this.versionNum = versionNum;
        }

        public String getPlatformType() {
            return platformType;
        }

        public void setPlatformType(String platformType) {
            this.platformType = platformType;
        }

        public String getUpdateContentCn() {
            return updateContentCn;
        }

        public void setUpdateContentCn(String updateContentCn) {
            this.updateContentCn = updateContentCn;
        }

        public String getUpdateContentEn() {
            return updateContentEn;
        }

        public void setUpdateContentEn(String updateContentEn) {
            this.updateContentEn = updateContentEn;
        }

        public String getUpdateContentHk() {
            return updateContentHk;
        }

        public void setUpdateContentHk(String updateContentHk) {
            this.updateContentHk = updateContentHk;
        }

        public String getUpdateWay() {
            return updateWay;
        }

        public void setUpdateWay(String updateWay) {
            this.updateWay = updateWay;
        }

        public String getUpdateLink() {
            return updateLink;
        }

        public void setUpdateLink(String updateLink) {
            this.updateLink = updateLink;
        }

        public String getIsMustUpdated() {
            return isMustUpdated;
        }

        public void setIsMustUpdated(String isMustUpdated) {
            this.isMustUpdated = isMustUpdated;
        }

        public String getPublisher() {
            return publisher;
        }

        public void setPublisher(String publisher) {
            this.publisher = publisher;
        }

        public String getReleaseTime() {
            return releaseTime;
        }

        public void setReleaseTime(String releaseTime) {
            this.releaseTime = releaseTime;
        }
    }
}

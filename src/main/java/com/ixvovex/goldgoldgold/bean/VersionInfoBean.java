/*
 * Holds a version-info response: a return code, a VersionInfo with release and endpoint details,
 * and a NotificationInfo with a start and end time. Unlike VersionBean, it does not extend
 * BaseBean. Every accessor only stores or returns its field, and the fields are package-private,
 * so outside this package the accessors are the only way in. Anything never set stays null, false
 * or 0.
 */
package com.ixvovex.goldgoldgold.bean;

public class VersionInfoBean {

    /**
     * retCode is text, so checks against it compare strings rather than numbers.
     */
    String retCode;
    VersionInfo versionInfo;
    NotificationInfo notificationInfo;

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public VersionInfo getVersionInfo() {
        return versionInfo;
    }

    public void setVersionInfo(VersionInfo versionInfo) {
        this.versionInfo = versionInfo;
    }

    public NotificationInfo getNotificationInfo() {
        return notificationInfo;
    }

    public void setNotificationInfo(NotificationInfo notificationInfo) {
        this.notificationInfo = notificationInfo;
    }

    /**
     * Static nested release record. It holds a version number, update text under three language
     * suffixes, an update link, a release time, two server URLs, three H5 URLs and a cloud service
     * URL. It also has mustUpdated, encryption and notice flags and a package size.
     */
    public static class VersionInfo {

        String versionNum;
        String updateContentCn;
        String updateContentEn;
        String updateContentHk;
        String updateLink;
        /**
         * mustUpdated, encryption and notice are primitive booleans read through isX methods, so a
         * missing value reads as false rather than null.
         */
        boolean mustUpdated;
        String releaseTime;
        /**
         * serverUrl and serverUrl2, like h5Url, h5Url2 and h5Url3, are independent fields. Nothing
         * here picks one over another or falls back when one is null.
         */
        String serverUrl;
        String serverUrl2;
        String h5Url;
        String h5Url2;
        String h5Url3;
        String cloudServiceUrl;
        boolean encryption;
        boolean notice;
        /**
         * packageSize is a long, 0 until set, and this class does not fix its unit.
         */
        long packageSize;


        public String getVersionNum() {
            return versionNum;
        }

        public void setVersionNum(String versionNum) {
            this.versionNum = versionNum;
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
        public String getUpdateLink() {
            return updateLink;
        }

        public void setUpdateLink(String updateLink) {
            this.updateLink = updateLink;
        }

        public boolean isMustUpdated() {
            return mustUpdated;
        }

        public void setMustUpdated(boolean mustUpdated) {
            this.mustUpdated = mustUpdated;
        }

        public String getReleaseTime() {
            return releaseTime;
        }

        public void setReleaseTime(String releaseTime) {
            this.releaseTime = releaseTime;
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

        public boolean isEncryption() {
            return encryption;
        }

        public void setEncryption(boolean encryption) {
            this.encryption = encryption;
        }

        public boolean isNotice() {
            return notice;
        }

        public void setNotice(boolean notice) {
            this.notice = notice;
        }

        public long getPackageSize() {
            return packageSize;
        }

        public void setPackageSize(long packageSize) {
            this.packageSize = packageSize;
        }

        public String getServerUrl2() {
            return serverUrl2;
        }

        public void setServerUrl2(String serverUrl2) {
            this.serverUrl2 = serverUrl2;
        }

        public String getH5Url3() {
            return h5Url3;
        }

        public void setH5Url3(String h5Url3) {
            this.h5Url3 = h5Url3;
        }

        public String getH5Url2() {
            return h5Url2;
        }

        public void setH5Url2(String h5Url2) {
            this.h5Url2 = h5Url2;
        }

        public String getCloudServiceUrl() {
            return cloudServiceUrl;
        }

        public void setCloudServiceUrl(String cloudServiceUrl) {
            this.cloudServiceUrl = cloudServiceUrl;
        }
    }

    /**
     * Static nested pair of startTime and endTime kept as strings, so any comparison against the
     * clock must parse them first. Both stay null until set.
     */
    public static class NotificationInfo {
        String startTime;
        String endTime;

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }
    }
}

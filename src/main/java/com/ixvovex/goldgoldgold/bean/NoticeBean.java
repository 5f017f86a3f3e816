/*
 * Maps the bulletin reply to a list of BulletinInfoDTO notices. Each notice holds the card fields
 * (title, summary, image URL, release start, the betop flag) and the type and two URLs that decide
 * how it opens. Nothing is converted or defaulted beyond Java's own defaults, so strings arrive
 * exactly as sent and may be null.
 */
package com.ixvovex.goldgoldgold.bean;

import java.util.List;

/**
 * Reply of the bulletin (system notice) list: the notices are in "bulletinList".
 */
public class NoticeBean {

    /**
     * No initializer, so this is null, not an empty list, when the reply has no "bulletinList"
     * key; check for null before iterating.
     */
    private List<BulletinInfoDTO> bulletinList;

    /**
     * Returns the stored list itself, so a caller that sorts or removes entries changes this
     * object too.
     */
    public List<BulletinInfoDTO> getBulletinList() {
        return bulletinList;
    }

    public void setBulletinList(List<BulletinInfoDTO> bulletinList) {
        this.bulletinList = bulletinList;
    }

    /**
     * One notice. detailsType says how it opens: "TEXT" as the article page for id, "PDF" as
     * pdfUrl, anything else as h5Url.
     */
    public static class BulletinInfoDTO {

        private String id;
        private String title;
        private String summary;
        private String imgUrl;
        /**
         * Kept as the server's text; no date parsing happens here.
         */
        private String releaseStart;
        /**
         * A primitive boolean, so a notice without this key reads as false.
         */
        private boolean betop;
        private String detailsType;
        private String pdfUrl;
        private String h5Url;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getReleaseStart() {
            return releaseStart;
        }

        public void setReleaseStart(String releaseStart) {
            this.releaseStart = releaseStart;
        }

        public boolean isBetop() {
            return betop;
        }

        public void setBetop(boolean betop) {
            this.betop = betop;
        }

        public String getDetailsType() {
            return detailsType;
        }

        public void setDetailsType(String detailsType) {
            this.detailsType = detailsType;
        }

        public String getPdfUrl() {
            return pdfUrl;
        }

        public void setPdfUrl(String pdfUrl) {
            this.pdfUrl = pdfUrl;
        }

        public String getH5Url() {
            return h5Url;
        }

        public void setH5Url(String h5Url) {
            this.h5Url = h5Url;
        }
    }
}

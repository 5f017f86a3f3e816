package com.ixvovex.goldgoldgold.bean;

import java.io.Serializable;

/**
 * Base of list rows shown with the side index bar and the floating section header. A subclass
 * names the text to sort by (getTarget); the index helper fills baseIndexPinyin (the sort key)
 * and baseIndexTag (the letter of the section the row belongs to).
 */
public abstract class BaseIndexPinyinBean implements Serializable {

    /**
     * The section letter: "A".."Z", or "#" for names that do not start with a letter.
     */
    private String baseIndexTag;
    /**
     * The sort key derived from getTarget().
     */
    private String baseIndexPinyin;

    /**
     * The text this row is indexed and sorted by.
     */
    public abstract String getTarget();

    /**
     * Whether the index helper must derive the sort key from getTarget(); rows that carry a
     * fixed key return false.
     */
    public boolean isNeedToPinyin() {
        // Rows returning false must set baseIndexPinyin themselves.
        return true;
    }

    /**
     * The section header text shown above the row.
     */
    public String getSuspensionTag() {
        // Null until the index helper has filled baseIndexTag.
        return baseIndexTag;
    }

    /**
     * Whether the row takes part in the floating section header.
     */
    public boolean isShowSuspension() {
        // Returning false leaves the row out of the floating section header.
        return true;
    }

    public String getBaseIndexTag() {
        return baseIndexTag;
    }

    /**
     * Returns this so the setters can be chained.
     */
    public BaseIndexPinyinBean setBaseIndexTag(String baseIndexTag) {
        this.baseIndexTag = baseIndexTag;
        return this;
    }

    public String getBaseIndexPinyin() {
        return baseIndexPinyin;
    }

    /**
     * Returns this so it chains with setBaseIndexTag.
     */
    public BaseIndexPinyinBean setBaseIndexPinyin(String baseIndexPinyin) {
        this.baseIndexPinyin = baseIndexPinyin;
        return this;
    }
}

package com.ixvovex.goldgoldgold.home.fragment;

/**
 * Header row of the flat contact list: one per initial, placed before that initial's friends.
 */
public class ParentBean implements ItemType {

    private String initials;

    public ParentBean(String initials) {
        this.initials = initials;
    }

    public String getInitials() {
        return initials;
    }

    public void setInitials(String initials) {
        this.initials = initials;
    }

    /**
     * The header's index is its initial, so it shares the letter of the friends it heads.
     * setInitials changes both.
     */
    @Override
    public String getIndex() {
        return initials;
    }

    @Override
    public boolean isParent() {
        // True marks this row as a header, not a friend row.
        return true;
    }
}

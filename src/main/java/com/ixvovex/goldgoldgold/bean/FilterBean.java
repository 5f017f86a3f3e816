package com.ixvovex.goldgoldgold.bean;

/**
 * One option of a filter list (time range or record type): its label, whether it is the chosen
 * one, and its index in the option array.
 */
public class FilterBean {

    private String filter;
    private boolean select;
    /**
     * This is the index in the option array, kept apart from the row's place in the list.
     */
    private int position;

    /**
     * There is no no-arg constructor, so each option is built in code with all three values.
     */
    public FilterBean(String filter, boolean select, int position) {
        this.filter = filter;
        this.select = select;
        this.position = position;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}

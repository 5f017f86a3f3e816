/*
 * Holds one profit entry keyed by a date string, plus a percent and a USD balance kept as text.
 * Year, month and day come from fixed character positions in that string, and whether an item is
 * daily or monthly is judged only by the string's length.
 */
package com.ixvovex.goldgoldgold.bean;

public class ProfitCalendarItem {
    private String percent4String;

    private String balanceUsd4String;


    private String date;
    private double profit;

    public String getPercent4String() {
        return percent4String;
    }

    public void setPercent4String(String percent4String) {
        this.percent4String = percent4String;
    }

    public String getBalanceUsd4String() {
        return balanceUsd4String;
    }

    public void setBalanceUsd4String(String balanceUsd4String) {
        this.balanceUsd4String = balanceUsd4String;
    }

    public ProfitCalendarItem() {
    }

    public ProfitCalendarItem(String date, double profit) {
        this.date = date;
        this.profit = profit;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setProfit(double profit) {
        this.profit = profit;
    }

    public String getDate() {
        return date;
    }

    public double getProfit() {
        return profit;
    }

    /**
     * Positions assume a YYYY-MM-DD or YYYY-MM layout: the year is characters 0-3, the month 5-6
     * and the day 8-9. A string that is too short gives 0, and non-digits at those positions make
     * Integer.parseInt throw NumberFormatException.
     */
    public int getYear() {
        if (date == null || date.length() < 4) {
            return 0;
        }
        return Integer.parseInt(date.substring(0, 4));
    }

    public int getMonth() {
        if (date == null || date.length() < 7) {
            return 0;
        }
        return Integer.parseInt(date.substring(5, 7));
    }

    public int getDay() {
        if (date == null || date.length() < 10) {
            return 0;
        }
        return Integer.parseInt(date.substring(8, 10));
    }

    public boolean isDayData() {
        if (date == null || date.length() < 10) {
            return false;
        }

        return true;
    }

    /**
     * Exactly seven characters counts as month data, while ten or more counts as day data, so
     * lengths 8 and 9 are neither.
     */
    public boolean isMonthData() {
        if (date == null || date.length() != 7) {
            return false;
        }

        return true;
    }
}

package com.garmerel.speakandgrow.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Date filter of the WPM report (yyyy-MM-dd). No endpoint takes it yet, and its Result rows have
 * no fields the code reads.
 */
public class WPMReportModel {

    @Expose
    @SerializedName("from_date")
    private String from_date;
    @Expose
    @SerializedName("to_date")
    private String to_date;

    public String getFrom_date() {
        return from_date;
    }

    public void setFrom_date(String from_date) {
        this.from_date = from_date;
    }

    public String getTo_date() {
        return to_date;
    }

    public void setTo_date(String to_date) {
        this.to_date = to_date;
    }

    /**
     * One WPM report row.
     */
    public static class Result {
    }
}

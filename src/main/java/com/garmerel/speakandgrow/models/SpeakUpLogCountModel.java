/*
 * Holds the decoded count response. code is an Integer, so it stays null when the JSON has no
 * "code". tot_count is a primitive int, so a missing "tot_count" reads as 0 and cannot be told
 * apart from a real zero.
 */
package com.garmerel.speakandgrow.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response of speakup/speakupLogCount: the number of speak-up sessions logged, as an int.
 */
public class SpeakUpLogCountModel {

    @Expose
    @SerializedName("code")
    private Integer code;
    @Expose
    @SerializedName("tot_count")
    private int tot_count;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public int getTot_count() {
        return tot_count;
    }

    public void setTot_count(int tot_count) {
        this.tot_count = tot_count;
    }
}

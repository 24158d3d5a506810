package com.garmerel.speakandgrow.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body and response of speakup/setSpeakup: the topic id and the time spoken go out, a
 * code comes back.
 */
public class SpeakUpInsertModel {

    @Expose
    @SerializedName("speakup_id")
    private String speakup_id;
    @Expose
    @SerializedName("total_time")
    private String total_time;
    @Expose
    @SerializedName("code")
    private Integer code;

    public String getSpeakup_id() {
        return speakup_id;
    }

    public void setSpeakup_id(String speakup_id) {
        this.speakup_id = speakup_id;
    }

    public String getTotal_time() {
        return total_time;
    }

    public void setTotal_time(String total_time) {
        this.total_time = total_time;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }
}

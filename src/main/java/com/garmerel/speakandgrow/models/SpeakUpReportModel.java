/*
 * Serves as both the request and the response of the speak-up report call. The caller fills the
 * two dates before sending. Gson then fills code, message and the rows of result from the reply. A
 * plain Gson instance leaves out null fields when it writes JSON, which is why the unset dates are
 * left out of the request. Each Result row keeps the server's strings as they arrive: topic,
 * total_time and the creation date. Nothing in this class parses or formats those strings.
 */
package com.garmerel.speakandgrow.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Request body and response of speakup/getSpeakupReport. from_date and to_date (yyyy-MM-dd) are
 * sent only when set. The result list starts empty, so a request also carries "result": [].
 */
public class SpeakUpReportModel {

    /**
     * Passed to the server untouched. Nothing here checks the format or whether from_date comes
     * before to_date.
     */
    @Expose
    @SerializedName("from_date")
    private String from_date;
    @Expose
    @SerializedName("to_date")
    private String to_date;
    @Expose
    @SerializedName("code")
    private Integer code;
    @Expose
    @SerializedName("message")
    private String message;
    /**
     * Starting with an empty list lets callers loop over getResult() without a null check. Gson
     * replaces the list with the reply's list only when "result" is present.
     */
    @Expose
    @SerializedName("result")
    private List<Result> result = new ArrayList<>();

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

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<Result> getResult() {
        return result;
    }

    /**
     * Nothing here guards against null. After setResult(null), getResult() returns null and the
     * request is written without a "result" key.
     */
    public void setResult(List<Result> result) {
        this.result = result;
    }

    /**
     * One logged speak-up session.
     */
    public static class Result {

        /**
         * The row fields are all Strings named as the JSON keys, so a numeric or date value is
         * shown as sent and must be parsed by the caller if arithmetic is needed.
         */
        @Expose
        @SerializedName("topic")
        private String topic;
        @Expose
        @SerializedName("total_time")
        private String total_time;
        @Expose
        @SerializedName("speakup_users_createddate")
        private String speakup_users_createddate;

        public String getTopic() {
            return topic;
        }

        public void setTopic(String topic) {
            this.topic = topic;
        }

        public String getTotal_time() {
            return total_time;
        }

        public void setTotal_time(String total_time) {
            this.total_time = total_time;
        }

        public String getSpeakup_users_createddate() {
            return speakup_users_createddate;
        }

        public void setSpeakup_users_createddate(String speakup_users_createddate) {
            this.speakup_users_createddate = speakup_users_createddate;
        }
    }
}

/*
 * Carries both the report filter and the decoded report: the caller may set from_date and to_date,
 * and Gson fills code, message and the list of attempts from the reply into an instance of the
 * same class. Accessors only read and write fields, with no checks or conversions.
 */
package com.garmerel.speakandgrow.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Request body and response of enunciation/getEnunciation. from_date and to_date are sent only
 * when set. The result list starts empty, so a request also carries "result": [].
 */
public class EnunciationReportModel {

    /**
     * The range bounds are plain Strings; no date format is checked or applied here, so they go
     * out exactly as the caller set them.
     */
    @Expose
    @SerializedName("from_date")
    private String from_date;
    @Expose
    @SerializedName("to_date")
    private String to_date;
    /**
     * An Integer, so it stays null when the reply has no code, and unboxing it then throws
     * NullPointerException.
     */
    @Expose
    @SerializedName("code")
    private Integer code;
    @Expose
    @SerializedName("message")
    private String message;
    /**
     * After decoding, a reply without the key keeps this empty list, while an explicit JSON null
     * or setResult(null) replaces it with null.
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

    public void setResult(List<Result> result) {
        this.result = result;
    }

    /**
     * One enunciation attempt. The percentage is a String here, unlike the insert
     * response.
     */
    public static class Result {

        @Expose
        @SerializedName("topic_name")
        private String topic_name;
        /**
         * Both the recognised text and the script text are kept as single Strings, not split into
         * word lists.
         */
        @Expose
        @SerializedName("enunciation_words")
        private String enunciation_words;
        @Expose
        @SerializedName("script_words")
        private String script_words;
        /**
         * Numeric use needs parsing first; Integer.parseInt throws NumberFormatException on null
         * or on text such as "85.5".
         */
        @Expose
        @SerializedName("percentage")
        private String percentage;

        public String getTopic_name() {
            return topic_name;
        }

        public void setTopic_name(String topic_name) {
            this.topic_name = topic_name;
        }

        public String getEnunciation_words() {
            return enunciation_words;
        }

        public void setEnunciation_words(String enunciation_words) {
            this.enunciation_words = enunciation_words;
        }

        public String getScript_words() {
            return script_words;
        }

        public void setScript_words(String script_words) {
            this.script_words = script_words;
        }

        public String getPercentage() {
            return percentage;
        }

        public void setPercentage(String percentage) {
            this.percentage = percentage;
        }
    }
}

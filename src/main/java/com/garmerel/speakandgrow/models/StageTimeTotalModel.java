/*
 * Decodes the dashboard's summary reply in one step. The top level carries the status code, the
 * message and android_version. The nested Result carries the two totals. result is a single
 * object, not a list, so it is null when the reply has no "result". Callers must check for null
 * before reading the totals.
 */
package com.garmerel.speakandgrow.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response of stagetime/getStageTimeTotal, read by the dashboard: the totals, and beside them
 * android_version, the latest app versionCode as a numeric String.
 */
public class StageTimeTotalModel {

    @Expose
    @SerializedName("code")
    private Integer code;
    @Expose
    @SerializedName("message")
    private String message;
    /**
     * Kept as a String. To compare it with the running app's versionCode, a caller parses it to an
     * int first. For example, "14" against versionCode 12 shows a newer release, and a non-numeric
     * value would throw NumberFormatException at that parse.
     */
    @Expose
    @SerializedName("android_version")
    private String android_version;
    /**
     * Stays null if "result" is missing or JSON null. getResult().getTotalTime() would then throw
     * a NullPointerException.
     */
    @Expose
    @SerializedName("result")
    private Result result;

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

    public String getAndroid_version() {
        return android_version;
    }

    public void setAndroid_version(String android_version) {
        this.android_version = android_version;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * The user's totals, both preformatted Strings.
     */
    public static class Result {

        /**
         * The same JSON keys as the report model's totals, but without total_audience.
         */
        @Expose
        @SerializedName("total_speech")
        private String totalSpeech;
        @Expose
        @SerializedName("total_time")
        private String totalTime;

        public String getTotalSpeech() {
            return totalSpeech;
        }

        public void setTotalSpeech(String totalSpeech) {
            this.totalSpeech = totalSpeech;
        }

        public String getTotalTime() {
            return totalTime;
        }

        public void setTotalTime(String totalTime) {
            this.totalTime = totalTime;
        }
    }
}

/*
 * Serves as both the request and the reply of the stage-time report. The caller sets the optional
 * date range. The reply brings the summary totals and one Result per logged entry. Java field
 * names differ from the JSON keys, so @SerializedName alone ties totalAudience to "total_audience"
 * and so on. Renaming a Java field is harmless, but the annotation value must match the server.
 * Every number (totals, duration, audience size) stays a String. Callers must parse these before
 * doing arithmetic, and an empty or missing value must be handled there.
 */
package com.garmerel.speakandgrow.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Request body and response of stagetime/getStageTime. The totals are Strings (total_time as
 * hours:minutes). from_date and to_date are sent only when set. The result list starts empty, so
 * a request also carries "result": [].
 */
public class StageTimeReportModel {

    /**
     * Both dates are optional. Left null, they are left out of the JSON, so the server receives no
     * range at all rather than empty strings.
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
     * The three totals cover the whole reply, and the server sends them already computed. Nothing
     * here sums the Result rows, so they are not checked against those rows.
     */
    @Expose
    @SerializedName("total_audience")
    private String totalAudience;
    @Expose
    @SerializedName("total_speech")
    private String totalSpeech;
    @Expose
    @SerializedName("total_time")
    private String totalTime;
    /**
     * Empty by default, so a reply with no entries, or one without "result", still gives a list of
     * size 0.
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

    public String getTotalAudience() {
        return totalAudience;
    }

    public void setTotalAudience(String totalAudience) {
        this.totalAudience = totalAudience;
    }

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

    public List<Result> getResult() {
        return result;
    }

    /**
     * Accepts null. After setResult(null), getResult() returns null and the list no longer falls
     * back to empty.
     */
    public void setResult(List<Result> result) {
        this.result = result;
    }

    /**
     * One stage-time entry, identified by its id, with the parts it was logged with (the rows of
     * StageTimeReportAdapter).
     */
    public static class Result {

        /**
         * stageTimeId is the one field with a setter. The others are filled only by Gson through
         * reflection. This id is the value a StageTimeDeleteModel sends as stage_time_id.
         */
        @Expose
        @SerializedName("stage_time_id")
        private String stageTimeId;
        @Expose
        @SerializedName("event_name")
        private String eventName;
        @Expose
        @SerializedName("stage_date")
        private String stageDate;
        @Expose
        @SerializedName("duration")
        private String duration;
        /**
         * audienceSize and duration are Strings, so the adapter shows them as received. A value
         * such as "25" needs Integer.parseInt before it can be summed.
         */
        @Expose
        @SerializedName("audience_size")
        private String audienceSize;
        @Expose
        @SerializedName("stage_type")
        private String stageType;
        /**
         * The image is kept as whatever string the server returns. Nothing here loads it or checks
         * it.
         */
        @Expose
        @SerializedName("stage_image")
        private String stageImage;

        public String getStageTimeId() {
            return stageTimeId;
        }

        public void setStageTimeId(String stageTimeId) {
            this.stageTimeId = stageTimeId;
        }

        public String getEventName() {
            return eventName;
        }

        public String getStageDate() {
            return stageDate;
        }

        public String getDuration() {
            return duration;
        }

        public String getAudienceSize() {
            return audienceSize;
        }

        public String getStageType() {
            return stageType;
        }

        public String getStageImage() {
            return stageImage;
        }
    }
}

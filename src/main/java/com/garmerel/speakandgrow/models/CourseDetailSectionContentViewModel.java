/*
 * One class serves both directions of the call: the caller fills the request fields before the
 * body is serialised, and Gson fills code and message from the reply into an instance of the same
 * class. Accessors only read and write fields, with no checks.
 */
package com.garmerel.speakandgrow.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body and response of course/contentViewEntry, the view entry of a lecture. Only
 * content_id is always set; is_video_ended, os and duration are sent when set.
 */
public class CourseDetailSectionContentViewModel {

    @Expose
    @SerializedName("content_id")
    private String content_id;
    /**
     * An Integer rather than a boolean, so it goes out as a JSON number, not as true or false.
     */
    @Expose
    @SerializedName("is_video_ended")
    private Integer is_video_ended;
    @Expose
    @SerializedName("os")
    private String os;
    /**
     * Whatever text the caller puts in duration is sent unchanged; no time format is checked or
     * applied here.
     */
    @Expose
    @SerializedName("duration")
    private String duration;
    /**
     * code and message are exposed like the request fields, which lets the same type carry the
     * reply's outcome once Gson reads it; a null code must not be unboxed.
     */
    @Expose
    @SerializedName("code")
    private Integer code;
    @Expose
    @SerializedName("message")
    private String message;

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public Integer getIs_video_ended() {
        return is_video_ended;
    }

    public void setIs_video_ended(Integer is_video_ended) {
        this.is_video_ended = is_video_ended;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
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
}

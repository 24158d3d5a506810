/*
 * Holds one content entry of a course section, filled by Gson from the JSON keys named in
 * @SerializedName. Every field is a String, including video_time and is_viewed, so any numeric or
 * flag use requires parsing by the caller. These entries are the children that
 * CourseDetailSectionModel.getChildItemList exposes. Each getter and setter only reads or writes
 * its own field.
 */
package com.garmerel.speakandgrow.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CourseDetailSectionContentModel {

    /**
     * Gson fills these fields through reflection after running the default constructor, so a key
     * missing from the reply leaves its field null.
     */
    @Expose
    @SerializedName("course_content_id")
    private String courseContentId;
    @Expose
    @SerializedName("content_ref_id")
    private String contentRefId;
    @Expose
    @SerializedName("content_title")
    private String contentTitle;
    /**
     * contentType and contentPaymentStatus are raw strings; checks against particular values
     * happen outside this class.
     */
    @Expose
    @SerializedName("content_type")
    private String contentType;
    @Expose
    @SerializedName("content_payment_status")
    private String contentPaymentStatus;
    /**
     * The video fields are copied from JSON with no validation; because an absent key leaves the
     * field null, readers must null-check before building anything from them.
     */
    @Expose
    @SerializedName("video_id")
    private String videoId;
    @Expose
    @SerializedName("video_type")
    private String videoType;
    @Expose
    @SerializedName("video_link_id")
    private String videoLinkId;
    @Expose
    @SerializedName("video_thumbnil")
    private String videoThumbnil;
    /**
     * This field and the three below it keep snake_case Java names, so their accessors are
     * getVideo_time, getIs_viewed and so on rather than camelCase.
     */
    @Expose
    @SerializedName("video_time")
    private String video_time;

    /**
     * is_viewed is a String, not a boolean, and this class does not fix its accepted values, so
     * any test on it belongs to callers.
     */
    @Expose
    @SerializedName("is_viewed")
    private String is_viewed;
    @Expose
    @SerializedName("video_domain_name")
    private String video_domain_name;
    @Expose
    @SerializedName("video_private_key")
    private String video_private_key;

    public String getVideo_private_key() {
        return video_private_key;
    }

    public void setVideo_private_key(String video_private_key) {
        this.video_private_key = video_private_key;
    }

    public String getVideo_domain_name() {
        return video_domain_name;
    }

    public void setVideo_domain_name(String video_domain_name) {
        this.video_domain_name = video_domain_name;
    }

    public String getIs_viewed() {
        return is_viewed;
    }

    public void setIs_viewed(String is_viewed) {
        this.is_viewed = is_viewed;
    }

    public String getVideo_time() {
        return video_time;
    }

    public void setVideo_time(String video_time) {
        this.video_time = video_time;
    }

    public String getCourseContentId() {
        return courseContentId;
    }

    public void setCourseContentId(String courseContentId) {
        this.courseContentId = courseContentId;
    }

    public String getContentRefId() {
        return contentRefId;
    }

    public void setContentRefId(String contentRefId) {
        this.contentRefId = contentRefId;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public void setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getContentPaymentStatus() {
        return contentPaymentStatus;
    }

    public void setContentPaymentStatus(String contentPaymentStatus) {
        this.contentPaymentStatus = contentPaymentStatus;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public String getVideoLinkId() {
        return videoLinkId;
    }

    public void setVideoLinkId(String videoLinkId) {
        this.videoLinkId = videoLinkId;
    }

    public String getVideoThumbnil() {
        return videoThumbnil;
    }

    public void setVideoThumbnil(String videoThumbnil) {
        this.videoThumbnil = videoThumbnil;
    }

}

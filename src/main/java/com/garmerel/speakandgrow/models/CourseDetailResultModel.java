/*
 * Holds one course's details as Gson parses them from JSON: each field is bound to the key named
 * in its @SerializedName, and the getters and setters read and write the fields directly with no
 * checks or conversion. Every scalar value is kept as a String, including price, lecture count,
 * time and duration, so any numeric use needs parsing by the caller, and a missing key leaves the
 * field null. Two nested lists carry CourseDetailInfoModel entries and CourseDetailSectionModel
 * sections.
 */
package com.garmerel.speakandgrow.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CourseDetailResultModel {

    @Expose
    @SerializedName("course_id")
    private String courseId;
    @Expose
    @SerializedName("course_name")
    private String courseName;
    @Expose
    @SerializedName("course_author_name")
    private String courseAuthorName;
    @Expose
    @SerializedName("course_comming_soon_img")
    private String courseCommingSoonImg;
    @Expose
    @SerializedName("course_banner_img")
    private String courseBannerImg;
    @Expose
    @SerializedName("course_price")
    private String coursePrice;
    @Expose
    @SerializedName("course_lectures")
    private String courseLectures;
    @Expose
    @SerializedName("course_time")
    private String courseTime;
    @Expose
    @SerializedName("course_duration")
    private String courseDuration;
    /**
     * coursePaymentstatus and courseIscommingsoon arrive as raw strings, not booleans, and this
     * class does not interpret their values, so any comparison against them lives with callers.
     */
    @Expose
    @SerializedName("course_paymentstatus")
    private String coursePaymentstatus;
    @Expose
    @SerializedName("course_iscommingsoon")
    private String courseIscommingsoon;
    @Expose
    @SerializedName("course_createddate")
    private String courseCreateddate;
    /**
     * Initialised to null explicitly, so a reply lacking course_info leaves null here rather than
     * an empty list; iterate it only after a null check.
     */
    @Expose
    @SerializedName("course_info")
    private List<CourseDetailInfoModel> courseInfo = null;
    /**
     * Has the same null default as courseInfo; each CourseDetailSectionModel in it acts as a
     * parent row whose content entries are its children.
     */
    @Expose
    @SerializedName("section")
    private List<CourseDetailSectionModel> section = null;

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCourseAuthorName() {
        return courseAuthorName;
    }

    public void setCourseAuthorName(String courseAuthorName) {
        this.courseAuthorName = courseAuthorName;
    }

    public String getCourseCommingSoonImg() {
        return courseCommingSoonImg;
    }

    public void setCourseCommingSoonImg(String courseCommingSoonImg) {
        this.courseCommingSoonImg = courseCommingSoonImg;
    }

    public String getCourseBannerImg() {
        return courseBannerImg;
    }

    public void setCourseBannerImg(String courseBannerImg) {
        this.courseBannerImg = courseBannerImg;
    }

    public String getCoursePrice() {
        return coursePrice;
    }

    public void setCoursePrice(String coursePrice) {
        this.coursePrice = coursePrice;
    }

    public String getCourseLectures() {
        return courseLectures;
    }

    public void setCourseLectures(String courseLectures) {
        this.courseLectures = courseLectures;
    }

    public String getCourseTime() {
        return courseTime;
    }

    public void setCourseTime(String courseTime) {
        this.courseTime = courseTime;
    }

    public String getCourseDuration() {
        return courseDuration;
    }

    public void setCourseDuration(String courseDuration) {
        this.courseDuration = courseDuration;
    }

    public String getCoursePaymentstatus() {
        return coursePaymentstatus;
    }

    public void setCoursePaymentstatus(String coursePaymentstatus) {
        this.coursePaymentstatus = coursePaymentstatus;
    }

    public String getCourseIscommingsoon() {
        return courseIscommingsoon;
    }

    public void setCourseIscommingsoon(String courseIscommingsoon) {
        this.courseIscommingsoon = courseIscommingsoon;
    }

    public String getCourseCreateddate() {
        return courseCreateddate;
    }

    public void setCourseCreateddate(String courseCreateddate) {
        this.courseCreateddate = courseCreateddate;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it are seen by every
     * holder of this model.
     */
    public List<CourseDetailInfoModel> getCourseInfo() {
        return courseInfo;
    }

    public void setCourseInfo(List<CourseDetailInfoModel> courseInfo) {
        this.courseInfo = courseInfo;
    }

    public List<CourseDetailSectionModel> getSection() {
        return section;
    }

    public void setSection(List<CourseDetailSectionModel> section) {
        this.section = section;
    }

}

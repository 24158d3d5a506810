/*
 * Maps the course list reply onto a code, a message and a list of nested Result objects, one per
 * course, each binding six snake_case JSON keys to camelCase Java fields. All six course fields
 * are Strings, so any flag, date or id arrives as text and callers do their own parsing.
 * getResult() returns the stored list itself, so adding to or clearing it changes this model.
 */
package com.garmerel.speakandgrow.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Response of course/myCourse: the user's courses. The result list starts empty.
 */
public class MyCourseListModel {

    @Expose
    @SerializedName("code")
    private Integer code;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("result")
    private List<Result> result = new ArrayList<>();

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
     * One of the user's courses; payment_date may be null.
     */
    public static class Result {

        @Expose
        @SerializedName("course_id")
        private String courseId;
        /**
         * A String rather than a boolean, so callers compare its text instead of testing a flag.
         */
        @Expose
        @SerializedName("is_purchased_course")
        private String isPurchasedCourse;
        @Expose
        @SerializedName("course_name")
        private String courseName;
        /**
         * Stored as raw text with no parsing here; formatting or comparing dates is left to the
         * caller.
         */
        @Expose
        @SerializedName("payment_date")
        private String paymentDate;
        @Expose
        @SerializedName("course_author_name")
        private String courseAuthorName;
        /**
         * Holds whatever the server sends for the banner image as a String; nothing here builds or
         * checks an address from it.
         */
        @Expose
        @SerializedName("course_banner_img")
        private String courseBannerImg;

        public String getCourseId() {
            return courseId;
        }

        public void setCourseId(String courseId) {
            this.courseId = courseId;
        }

        public String getIsPurchasedCourse() {
            return isPurchasedCourse;
        }

        public void setIsPurchasedCourse(String isPurchasedCourse) {
            this.isPurchasedCourse = isPurchasedCourse;
        }

        public String getCourseName() {
            return courseName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public String getPaymentDate() {
            return paymentDate;
        }

        public void setPaymentDate(String paymentDate) {
            this.paymentDate = paymentDate;
        }

        public String getCourseAuthorName() {
            return courseAuthorName;
        }

        public void setCourseAuthorName(String courseAuthorName) {
            this.courseAuthorName = courseAuthorName;
        }

        public String getCourseBannerImg() {
            return courseBannerImg;
        }

        public void setCourseBannerImg(String courseBannerImg) {
            this.courseBannerImg = courseBannerImg;
        }
    }
}

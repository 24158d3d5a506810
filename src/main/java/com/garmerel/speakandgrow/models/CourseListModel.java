/*
 * Decodes the course catalogue: code and message give the call's outcome, and each JSON object in
 * result becomes one Result. Unlike most models here, the Java field names are camelCase while
 * @SerializedName keeps the server's snake_case keys, so renaming a Java field does not change the
 * JSON, but changing an annotation value does. A key that no longer matches leaves its field null
 * without any error, so every flag, price and date must be read with null in mind.
 */
package com.garmerel.speakandgrow.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Response of course/getCourseList. Flags are Strings ("1"/"0", "free"); payment_date may be
 * null. The result list starts empty.
 */
public class CourseListModel {

    @Expose
    @SerializedName("code")
    private Integer code;
    @Expose
    @SerializedName("message")
    private String message;
    /**
     * Created here so a reply without the key still yields an empty list; an explicit JSON null or
     * setResult(null) replaces it with null.
     */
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
     * One course of the catalogue.
     */
    public static class Result {

        /**
         * Ids arrive as Strings, so two ids must be compared with equals, not ==.
         */
        @Expose
        @SerializedName("course_id")
        private String courseId;
        /**
         * A String flag: test it with "1".equals(value) so that a missing flag, which leaves the
         * field null, counts as not purchased instead of throwing.
         */
        @Expose
        @SerializedName("is_purchased_course")
        private String isPurchasedCourse;
        @Expose
        @SerializedName("course_name")
        private String courseName;
        /**
         * Kept as the server's raw text; any parsing or formatting for display happens outside
         * this class.
         */
        @Expose
        @SerializedName("payment_date")
        private String paymentDate;
        /**
         * Another String flag; a missing key leaves it null, which matches neither "1" nor "0".
         */
        @Expose
        @SerializedName("course_iscommingsoon")
        private String courseIscommingsoon;
        /**
         * The banner and coming-soon images are separate fields; nothing here chooses which of the
         * two applies to a course.
         */
        @Expose
        @SerializedName("course_banner_img")
        private String courseBannerImg;
        @Expose
        @SerializedName("course_comming_soon_img")
        private String courseCommingSoonImg;
        /**
         * Compared as text, so a check for "free" must use equals and must allow for null when the
         * key is absent.
         */
        @Expose
        @SerializedName("course_paymentstatus")
        private String coursePaymentstatus;
        /**
         * The price is text, not a number: arithmetic needs parsing first, and Integer.parseInt or
         * Double.parseDouble throws NumberFormatException on null or non-numeric text.
         */
        @Expose
        @SerializedName("course_price")
        private String coursePrice;
        @Expose
        @SerializedName("course_author_name")
        private String courseAuthorName;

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

        public String getCourseIscommingsoon() {
            return courseIscommingsoon;
        }

        public void setCourseIscommingsoon(String courseIscommingsoon) {
            this.courseIscommingsoon = courseIscommingsoon;
        }

        public String getCourseBannerImg() {
            return courseBannerImg;
        }

        public void setCourseBannerImg(String courseBannerImg) {
            this.courseBannerImg = courseBannerImg;
        }

        public String getCourseCommingSoonImg() {
            return courseCommingSoonImg;
        }

        public void setCourseCommingSoonImg(String courseCommingSoonImg) {
            this.courseCommingSoonImg = courseCommingSoonImg;
        }

        public String getCoursePaymentstatus() {
            return coursePaymentstatus;
        }

        public void setCoursePaymentstatus(String coursePaymentstatus) {
            this.coursePaymentstatus = coursePaymentstatus;
        }

        public String getCoursePrice() {
            return coursePrice;
        }

        public void setCoursePrice(String coursePrice) {
            this.coursePrice = coursePrice;
        }

        public String getCourseAuthorName() {
            return courseAuthorName;
        }

        public void setCourseAuthorName(String courseAuthorName) {
            this.courseAuthorName = courseAuthorName;
        }
    }
}

package com.garmerel.speakandgrow.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Request body and response of course/getCourseDetails: the course id goes out, a list whose
 * first item is the course comes back. The result may be null.
 */
public class CourseDetailModel {

    @Expose
    @SerializedName("course_id")
    private String course_id;
    @Expose
    @SerializedName("code")
    private Integer code;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("result")
    private List<CourseDetailResultModel> result;

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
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

    public List<CourseDetailResultModel> getResult() {
        return result;
    }

    public void setResult(List<CourseDetailResultModel> result) {
        this.result = result;
    }
}

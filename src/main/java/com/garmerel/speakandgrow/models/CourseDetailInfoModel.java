/*
 * Maps a JSON object with title and description keys onto two String fields through Gson's
 * @SerializedName names; the description is held as raw markup text and is neither parsed nor
 * escaped here.
 */
package com.garmerel.speakandgrow.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of a course's course_info: a title and an HTML description.
 */
public class CourseDetailInfoModel {

    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("description")
    private String description;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}

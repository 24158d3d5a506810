/*
 * Represents one course section parsed by Gson that also serves as a parent row for the expandable
 * section list. getChildItemList hands out the same content list that getContent returns, so the
 * section's content entries become its children. isInitiallyExpanded returns false, so every
 * section reports itself as not initially expanded.
 */
package com.garmerel.speakandgrow.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garmerel.speakandgrow.custom_component.expandablesection.ParentListItem;

import java.util.ArrayList;
import java.util.List;

public class CourseDetailSectionModel implements ParentListItem {

    @Expose
    @SerializedName("course_id")
    private String courseId;
    @Expose
    @SerializedName("course_section_id")
    private String courseSectionId;
    @Expose
    @SerializedName("section_title")
    private String sectionTitle;
    /**
     * Starts as an empty ArrayList, so a reply with no content key still gives a non-null child
     * list; setContent can still replace it with null.
     */
    @Expose
    @SerializedName("content")
    private List<CourseDetailSectionContentModel> content = new ArrayList<>();

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseSectionId() {
        return courseSectionId;
    }

    public void setCourseSectionId(String courseSectionId) {
        this.courseSectionId = courseSectionId;
    }

    public String getSectionTitle() {
        return sectionTitle;
    }

    public void setSectionTitle(String sectionTitle) {
        this.sectionTitle = sectionTitle;
    }

    public List<CourseDetailSectionContentModel> getContent() {
        return content;
    }

    public void setContent(List<CourseDetailSectionContentModel> content) {
        this.content = content;
    }

    @Override
    public List<?> getChildItemList() {
        return content;
    }

    @Override
    public boolean isInitiallyExpanded() {
        return false;
    }
}

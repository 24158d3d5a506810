/*
 * Sends an optional date range and receives a list of notes, each a nested Result whose six String
 * fields map to snake_case keys. The two date Strings pass through unparsed, so their format is
 * whatever the caller sets. getResult() hands back the stored list itself, so changes a caller
 * makes to it show up in the model.
 */
package com.garmerel.speakandgrow.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Request body and response of quicknotes/getQuickNotes. from_date and to_date are sent only
 * when set. The result list starts empty, so a request also carries "result": [].
 */
public class QuickNotesReportModel {

    /**
     * Plain text sent as is; no format check, and no check that it comes before to_date, is done
     * here.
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
     * Replacing this with null through setResult makes getResult() return null, so a caller
     * looping over it without a check would throw.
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

    public List<Result> getResult() {
        return result;
    }

    public void setResult(List<Result> result) {
        this.result = result;
    }

    /**
     * One note. media_file and quick_note_media_id are comma-separated lists
     * paired by index, "" when the note has no images.
     */
    public static class Result {

        @Expose
        @SerializedName("note_file_name")
        private String note_file_name;
        @Expose
        @SerializedName("note")
        private String note;
        @Expose
        @SerializedName("quick_note_id")
        private String quick_note_id;
        /**
         * Splitting on commas gives the image names; for example "a.jpg,b.jpg" with media ids
         * "7,9" pairs a.jpg with 7 and b.jpg with 9. In Java, "".split(",") gives one empty
         * element, not zero, so callers check for "" before splitting.
         */
        @Expose
        @SerializedName("media_file")
        private String media_file;
        @Expose
        @SerializedName("quick_note_media_id")
        private String quick_note_media_id;
        /**
         * Kept as the server's text; nothing here parses this date or orders notes by it.
         */
        @Expose
        @SerializedName("note_createddate")
        private String note_createddate;

        public String getNote_file_name() {
            return note_file_name;
        }

        public void setNote_file_name(String note_file_name) {
            this.note_file_name = note_file_name;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public String getQuick_note_id() {
            return quick_note_id;
        }

        public void setQuick_note_id(String quick_note_id) {
            this.quick_note_id = quick_note_id;
        }

        public String getMedia_file() {
            return media_file;
        }

        public void setMedia_file(String media_file) {
            this.media_file = media_file;
        }

        public String getQuick_note_media_id() {
            return quick_note_media_id;
        }

        public void setQuick_note_media_id(String quick_note_media_id) {
            this.quick_note_media_id = quick_note_media_id;
        }

        public String getNote_createddate() {
            return note_createddate;
        }

        public void setNote_createddate(String note_createddate) {
            this.note_createddate = note_createddate;
        }
    }
}

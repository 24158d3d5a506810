/*
 * Carries two ids out and a code and message back in one object, each field mapped to a snake_case
 * key of the same name.
 */
package com.garmerel.speakandgrow.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body and response of quicknotes/delete_image: the note id and the media id of the
 * image to remove.
 */
public class QuickNotesDeleteImageModel {

    /**
     * Both ids are Strings even when they hold digits, so they are sent as JSON strings.
     */
    @Expose
    @SerializedName("quick_note_id")
    private String quick_note_id;
    @Expose
    @SerializedName("quick_note_media_id")
    private String quick_note_media_id;
    /**
     * Null until a reply is parsed; a request object built by the caller never has it set.
     */
    @Expose
    @SerializedName("code")
    private Integer code;
    @Expose
    @SerializedName("message")
    private String message;

    public String getQuick_note_id() {
        return quick_note_id;
    }

    public void setQuick_note_id(String quick_note_id) {
        this.quick_note_id = quick_note_id;
    }

    public String getQuick_note_media_id() {
        return quick_note_media_id;
    }

    public void setQuick_note_media_id(String quick_note_media_id) {
        this.quick_note_media_id = quick_note_media_id;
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

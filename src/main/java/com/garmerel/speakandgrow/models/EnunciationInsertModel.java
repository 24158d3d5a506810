/*
 * The same class is the request body and the decoded reply: the caller sets script_id and
 * enunciation_words, and Gson fills code, message and percentage from the response. Accessors only
 * read and write fields, so the request values stay on the instance alongside the reply.
 */
package com.garmerel.speakandgrow.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body and response of enunciation/insert: the script id and recognised words go out,
 * the accuracy percentage comes back as an Integer.
 */
public class EnunciationInsertModel {

    @Expose
    @SerializedName("script_id")
    private String script_id;
    /**
     * The recognised words travel as one String, not as a JSON array of words.
     */
    @Expose
    @SerializedName("enunciation_words")
    private String enunciation_words;
    /**
     * code is an Integer, so a reply without it leaves null, and unboxing that throws
     * NullPointerException.
     */
    @Expose
    @SerializedName("code")
    private Integer code;
    @Expose
    @SerializedName("message")
    private String message;
    /**
     * Holds whole numbers only and stays null when the reply lacks the key, so callers must check
     * for null before using it as an int.
     */
    @Expose
    @SerializedName("percentage")
    private Integer percentage;

    public String getScript_id() {
        return script_id;
    }

    public void setScript_id(String script_id) {
        this.script_id = script_id;
    }

    public String getEnunciation_words() {
        return enunciation_words;
    }

    public void setEnunciation_words(String enunciation_words) {
        this.enunciation_words = enunciation_words;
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

    public Integer getPercentage() {
        return percentage;
    }

    public void setPercentage(Integer percentage) {
        this.percentage = percentage;
    }
}

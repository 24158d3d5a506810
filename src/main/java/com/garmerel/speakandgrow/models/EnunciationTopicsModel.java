/*
 * Maps a JSON reply of a numeric code, a message and an array of script entries onto plain fields
 * through Gson annotations, with the nested Result type holding one entry per array element.
 * Callers read the code and message first and then walk getResult(); nothing here checks the code
 * or filters entries.
 */
package com.garmerel.speakandgrow.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Response of enunciation/getScript: the scripts to read aloud. The result list starts empty.
 */
public class EnunciationTopicsModel {

    /**
     * Boxed Integer, so a reply without code leaves it null, and unboxing it in a comparison such
     * as getCode() == 200 throws NullPointerException.
     */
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

    /**
     * Passing null here makes getResult() return null, which drops the empty-list default.
     */
    public void setResult(List<Result> result) {
        this.result = result;
    }

    /**
     * One script with its topic name and id.
     */
    public static class Result {

        @Expose
        @SerializedName("topic_name")
        private String topic_name;
        @Expose
        @SerializedName("script")
        private String script;
        @Expose
        @SerializedName("script_id")
        private String script_id;

        public String getTopic_name() {
            return topic_name;
        }

        public void setTopic_name(String topic_name) {
            this.topic_name = topic_name;
        }

        public String getScript() {
            return script;
        }

        public void setScript(String script) {
            this.script = script;
        }

        public String getScript_id() {
            return script_id;
        }

        public void setScript_id(String script_id) {
            this.script_id = script_id;
        }
    }
}

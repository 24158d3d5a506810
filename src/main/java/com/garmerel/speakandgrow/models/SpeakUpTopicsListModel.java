/*
 * Receives the topic list that is copied into the local SpeakUpTopics table. Each Result pairs a
 * server speakup_id with its topic text. Both arrive as Strings, and both are kept as Strings in
 * the entity's topics_id and topics_name.
 */
package com.garmerel.speakandgrow.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Response of speakup/getSpeakUpTopic: the topics the app stores for offline use. The result
 * list starts empty.
 */
public class SpeakUpTopicsListModel {

    @Expose
    @SerializedName("code")
    private Integer code;
    /**
     * Empty by default, so a reply without "result" gives zero topics to store rather than a null
     * list.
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

    public List<Result> getResult() {
        return result;
    }

    public void setResult(List<Result> result) {
        this.result = result;
    }

    /**
     * One topic with its id.
     */
    public static class Result {

        /**
         * The id is kept as a String even if the server sends a number. Gson turns a JSON number
         * into a String field, so "12" and 12 both arrive as "12".
         */
        @Expose
        @SerializedName("speakup_id")
        private String speakup_id;
        @Expose
        @SerializedName("topic")
        private String topic;

        public String getSpeakup_id() {
            return speakup_id;
        }

        public void setSpeakup_id(String speakup_id) {
            this.speakup_id = speakup_id;
        }

        public String getTopic() {
            return topic;
        }

        public void setTopic(String topic) {
            this.topic = topic;
        }
    }
}

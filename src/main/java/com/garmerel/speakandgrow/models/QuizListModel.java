/*
 * Maps the quiz list reply to a code, a message and a list of nested Result entries, each holding
 * a name, an id and an attempted flag, all as Strings.
 */
package com.garmerel.speakandgrow.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Response of quiz/getQuiz. The result list starts empty.
 */
public class QuizListModel {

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
     * Passing null here replaces the empty-list default, and getResult() then returns null.
     */
    public void setResult(List<Result> result) {
        this.result = result;
    }

    /**
     * One quiz; is_attempted is "1" once the user has answered it.
     */
    public static class Result {

        @Expose
        @SerializedName("quiz_name")
        private String quiz_name;
        /**
         * Same String type as the quiz_id fields of QuizQuestionListModel and
         * QuizQuestionInsertModel, so the value can be passed across without conversion.
         */
        @Expose
        @SerializedName("quiz_id")
        private String quiz_id;
        /**
         * A String, so a test is a text comparison such as "1".equals(getIs_attempted()), which
         * returns false rather than throwing when the value is null.
         */
        @Expose
        @SerializedName("is_attempted")
        private String is_attempted;

        public String getQuiz_name() {
            return quiz_name;
        }

        public void setQuiz_name(String quiz_name) {
            this.quiz_name = quiz_name;
        }

        public String getQuiz_id() {
            return quiz_id;
        }

        public void setQuiz_id(String quiz_id) {
            this.quiz_id = quiz_id;
        }

        public String getIs_attempted() {
            return is_attempted;
        }

        public void setIs_attempted(String is_attempted) {
            this.is_attempted = is_attempted;
        }
    }
}

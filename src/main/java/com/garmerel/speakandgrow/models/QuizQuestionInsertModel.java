/*
 * Builds the answer submission: a quiz id plus a list of nested AnswerArray objects, each tying a
 * question_id to either an option_id or free text in other. The same type also receives the
 * reply's code and message. Unlike the list models, answers_arr has no default, so it stays null
 * until setAnswers_arr is called.
 */
package com.garmerel.speakandgrow.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Request body and response of quiz/setQuizAnswers: the quiz id and one AnswerArray per
 * question go out, code and message come back.
 */
public class QuizQuestionInsertModel {

    @Expose
    @SerializedName("quiz_id")
    private String quiz_id;
    /**
     * With no initializer this is null on a new object; the list passed to setAnswers_arr is
     * stored by reference, so later changes to that list alter what gets serialized.
     */
    @Expose
    @SerializedName("answers_arr")
    private List<AnswerArray> answers_arr;
    @Expose
    @SerializedName("code")
    private Integer code;
    @Expose
    @SerializedName("message")
    private String message;

    public String getQuiz_id() {
        return quiz_id;
    }

    public void setQuiz_id(String quiz_id) {
        this.quiz_id = quiz_id;
    }

    public List<AnswerArray> getAnswers_arr() {
        return answers_arr;
    }

    public void setAnswers_arr(List<AnswerArray> answers_arr) {
        this.answers_arr = answers_arr;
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

    /**
     * One answer: option_id for a radio question, other for a text one, the
     * unused one empty.
     */
    public static class AnswerArray {

        @Expose
        @SerializedName("question_id")
        private String question_id;
        /**
         * Uses the same key, option_id, as the optionId field of QuizQuestionListModel.Option, so
         * a chosen option's id can be copied over as is.
         */
        @Expose
        @SerializedName("option_id")
        private String option_id;
        @Expose
        @SerializedName("other")
        private String other;

        public String getQuestion_id() {
            return question_id;
        }

        public void setQuestion_id(String question_id) {
            this.question_id = question_id;
        }

        public String getOption_id() {
            return option_id;
        }

        public void setOption_id(String option_id) {
            this.option_id = option_id;
        }

        public String getOther() {
            return other;
        }

        public void setOther(String other) {
            this.other = other;
        }
    }
}

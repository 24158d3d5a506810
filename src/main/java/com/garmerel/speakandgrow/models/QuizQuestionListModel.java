/*
 * Sends a quiz id and maps the reply into a list of questions, each a nested Result with an id,
 * text, type, placeholder and its own list of Option choices. The two-level shape mirrors the
 * JSON: result is an array of question objects, and each object's options key is an array of
 * option objects.
 */
package com.garmerel.speakandgrow.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Request body and response of quiz/getQuizQuestions: the quiz id goes out, its questions come
 * back. The result list starts empty, so the request also carries "result": [].
 */
public class QuizQuestionListModel {

    /**
     * A String, so the id is sent as a JSON string; a quiz_id taken from QuizListModel.Result can
     * be set here directly.
     */
    @Expose
    @SerializedName("quiz_id")
    private String quiz_id;
    @Expose
    @SerializedName("code")
    private Integer code;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("result")
    private List<Result> result = new ArrayList<>();

    public String getQuiz_id() {
        return quiz_id;
    }

    public void setQuiz_id(String quiz_id) {
        this.quiz_id = quiz_id;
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
     * One question; question_type is "radio" (with options) or "text".
     */
    public static class Result {

        @Expose
        @SerializedName("question_id")
        private String question_id;
        @Expose
        @SerializedName("question")
        private String question;
        /**
         * Kept as plain text with no check, so a type other than the two described is stored
         * unchanged and left for callers to handle.
         */
        @Expose
        @SerializedName("question_type")
        private String question_type;
        /**
         * Null when the reply lacks the key; nothing here supplies a default.
         */
        @Expose
        @SerializedName("question_placeholder")
        private String question_placeholder;
        /**
         * Starts empty, so a question whose JSON has no options key reads as zero options, though
         * an explicit null in the JSON replaces the list with null.
         */
        @Expose
        @SerializedName("options")
        private List<Option> options = new ArrayList<>();

        public String getQuestion_id() {
            return question_id;
        }

        public void setQuestion_id(String question_id) {
            this.question_id = question_id;
        }

        public String getQuestion() {
            return question;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public String getQuestion_type() {
            return question_type;
        }

        public void setQuestion_type(String question_type) {
            this.question_type = question_type;
        }

        public String getQuestion_placeholder() {
            return question_placeholder;
        }

        public void setQuestion_placeholder(String question_placeholder) {
            this.question_placeholder = question_placeholder;
        }

        public List<Option> getOptions() {
            return options;
        }

        public void setOptions(List<Option> options) {
            this.options = options;
        }
    }

    /**
     * One choice of a radio question.
     */
    public static class Option {

        @Expose
        @SerializedName("option")
        private String option;
        /**
         * The Java name optionId maps to the key option_id, the same key AnswerArray writes, so
         * this value can be copied into an answer unchanged.
         */
        @Expose
        @SerializedName("option_id")
        private String optionId;

        public String getOption() {
            return option;
        }

        public void setOption(String option) {
            this.option = option;
        }

        public String getOptionId() {
            return optionId;
        }

        public void setOptionId(String optionId) {
            this.optionId = optionId;
        }
    }
}

package com.garmerel.speakandgrow.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garmerel.speakandgrow.custom_component.expandablesection.ParentListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Response of users/getFaq. The result list starts empty; ResultForTemp and TempAnswer are built
 * on the client from it for the expandable list and are not part of the JSON.
 */
public class FAQListModel {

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

    public void setResult(List<Result> result) {
        this.result = result;
    }

    /**
     * One FAQ entry as sent by the server.
     */
    public static class Result {

        @Expose
        @SerializedName("faq_id")
        private String faq_id;
        @Expose
        @SerializedName("faq_question")
        private String faq_question;
        @Expose
        @SerializedName("faq_answer")
        private String faq_answer;

        public String getFaq_id() {
            return faq_id;
        }

        public void setFaq_id(String faq_id) {
            this.faq_id = faq_id;
        }

        public String getFaq_question() {
            return faq_question;
        }

        public void setFaq_question(String faq_question) {
            this.faq_question = faq_question;
        }

        public String getFaq_answer() {
            return faq_answer;
        }

        public void setFaq_answer(String faq_answer) {
            this.faq_answer = faq_answer;
        }
    }

    /**
     * A question row of the expandable FAQ list; its one child is the answer.
     */
    public static class ResultForTemp implements ParentListItem {

        private String faq_id;
        private String faq_question;
        private List<TempAnswer> tempAnswers;

        public void setFaq_id(String faq_id) {
            this.faq_id = faq_id;
        }

        public String getFaq_question() {
            return faq_question;
        }

        public void setFaq_question(String faq_question) {
            this.faq_question = faq_question;
        }

        public void setTempAnswers(List<TempAnswer> tempAnswers) {
            this.tempAnswers = tempAnswers;
        }

        /**
         * Returns the tempAnswers list, whose items are TempAnswer.
         */
        @Override
        public List<?> getChildItemList() {
            return tempAnswers;
        }

        /**
         * Every question starts collapsed.
         */
        @Override
        public boolean isInitiallyExpanded() {
            return false;
        }
    }

    /**
     * The answer row under a ResultForTemp question.
     */
    public static class TempAnswer {

        private String faq_answer;

        public String getFaq_answer() {
            return faq_answer;
        }

        public void setFaq_answer(String faq_answer) {
            this.faq_answer = faq_answer;
        }
    }
}

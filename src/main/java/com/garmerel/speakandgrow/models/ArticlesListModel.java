/*
 * Holds the decoded article list for Gson: code and message describe the call's outcome, and each
 * JSON object in result becomes one Result, matched key by key through the @SerializedName names.
 * The getters and setters only read and write the fields, with no checks or conversions, so
 * whatever the server sent, including nulls, reaches the caller unchanged.
 */
package com.garmerel.speakandgrow.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Response of article/getArticle. article_type is "pdf" or "image". The result list starts
 * empty.
 */
public class ArticlesListModel {

    /**
     * code is an Integer rather than an int, so it stays null when the response has no code key,
     * and unboxing it in a comparison would then throw NullPointerException.
     */
    @Expose
    @SerializedName("code")
    private Integer code;
    @Expose
    @SerializedName("message")
    private String message;
    /**
     * Because the list is created here, a response that omits the key leaves callers an empty list
     * to loop over; an explicit "result": null, or setResult(null), still replaces it with null.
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
     * One article.
     */
    public static class Result {

        /**
         * All five article fields are Strings as the server sent them: article_id is not turned
         * into a number, and article_createddate is not parsed into a date here.
         */
        @Expose
        @SerializedName("article_title")
        private String article_title;
        @Expose
        @SerializedName("article_createddate")
        private String article_createddate;
        @Expose
        @SerializedName("article_type")
        private String article_type;
        @Expose
        @SerializedName("article_link")
        private String article_link;
        @Expose
        @SerializedName("article_id")
        private String article_id;

        public String getArticle_title() {
            return article_title;
        }

        public void setArticle_title(String article_title) {
            this.article_title = article_title;
        }

        public String getArticle_createddate() {
            return article_createddate;
        }

        public void setArticle_createddate(String article_createddate) {
            this.article_createddate = article_createddate;
        }

        public String getArticle_type() {
            return article_type;
        }

        public void setArticle_type(String article_type) {
            this.article_type = article_type;
        }

        public String getArticle_link() {
            return article_link;
        }

        public void setArticle_link(String article_link) {
            this.article_link = article_link;
        }

        public String getArticle_id() {
            return article_id;
        }

        public void setArticle_id(String article_id) {
            this.article_id = article_id;
        }
    }
}

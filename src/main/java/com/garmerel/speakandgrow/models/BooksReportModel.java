/*
 * Decodes the book list for Gson: code and message give the call's outcome, and each JSON object
 * in result becomes one Result, matched through the @SerializedName keys. Accessors only read and
 * write the fields, so nulls and unexpected text pass through to the caller as received.
 */
package com.garmerel.speakandgrow.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Response of book/getBooks. The result list starts empty.
 */
public class BooksReportModel {

    /**
     * An Integer, not an int, so a reply without a code key leaves it null, and unboxing it then
     * throws NullPointerException.
     */
    @Expose
    @SerializedName("code")
    private Integer code;
    @Expose
    @SerializedName("message")
    private String message;
    /**
     * Created here so that a reply without the key still yields an empty list; an explicit JSON
     * null or setResult(null) replaces it with null.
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
     * One book; the author name may be null.
     */
    public static class Result {

        @Expose
        @SerializedName("book_title")
        private String book_title;
        @Expose
        @SerializedName("book_author_name")
        private String book_author_name;
        /**
         * The cover image and file path are kept as the text the server sent; nothing here checks
         * that they point anywhere usable.
         */
        @Expose
        @SerializedName("book_cover_image")
        private String book_cover_image;
        @Expose
        @SerializedName("book_file_path")
        private String book_file_path;
        @Expose
        @SerializedName("book_id")
        private String book_id;

        public String getBook_title() {
            return book_title;
        }

        public void setBook_title(String book_title) {
            this.book_title = book_title;
        }

        public String getBook_author_name() {
            return book_author_name;
        }

        public void setBook_author_name(String book_author_name) {
            this.book_author_name = book_author_name;
        }

        public String getBook_cover_image() {
            return book_cover_image;
        }

        public void setBook_cover_image(String book_cover_image) {
            this.book_cover_image = book_cover_image;
        }

        public String getBook_file_path() {
            return book_file_path;
        }

        public void setBook_file_path(String book_file_path) {
            this.book_file_path = book_file_path;
        }

        public String getBook_id() {
            return book_id;
        }

        public void setBook_id(String book_id) {
            this.book_id = book_id;
        }
    }
}

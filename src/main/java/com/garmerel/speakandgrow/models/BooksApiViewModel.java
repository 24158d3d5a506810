package com.garmerel.speakandgrow.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body and response of book/bookView: the book id goes out, a code comes back.
 */
public class BooksApiViewModel {

    @Expose
    @SerializedName("book_id")
    private String book_id;
    @Expose
    @SerializedName("code")
    private Integer code;

    public String getBook_id() {
        return book_id;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }
}

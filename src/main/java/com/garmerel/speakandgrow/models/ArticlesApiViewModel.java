package com.garmerel.speakandgrow.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body and response of article/articleViewEntry: the article id goes out, a code comes
 * back.
 */
public class ArticlesApiViewModel {

    @Expose
    @SerializedName("article_id")
    private String article_id;
    @Expose
    @SerializedName("code")
    private Integer code;

    public String getArticle_id() {
        return article_id;
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }
}

/*
 * Carries one outgoing field and two incoming ones in the same type, so a request is built with
 * only username set and the reply is read back with only code and message filled.
 */
package com.garmerel.speakandgrow.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body and response of users/forgetPassword: the username (email) goes out, code and
 * message come back.
 */
public class ForgotPasswordModel {

    @Expose
    @SerializedName("username")
    private String username;
    /**
     * Null on a request object until a reply is parsed into it.
     */
    @Expose
    @SerializedName("code")
    private Integer code;
    @Expose
    @SerializedName("message")
    private String message;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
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
}

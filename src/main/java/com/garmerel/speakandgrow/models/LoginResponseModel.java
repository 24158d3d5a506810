/*
 * Binds the login or registration reply to a status code, a message and one nested Result object,
 * read through getResult() and then its four String getters. Because result is a single object
 * rather than a list, a reply without a result key leaves it null, and
 * getResult().getAccessToken() then throws NullPointerException unless the result is checked
 * first.
 */
package com.garmerel.speakandgrow.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response of login and registration. The result is one object holding the session token and
 * the user's details, and it may be null.
 */
public class LoginResponseModel {

    /**
     * Boxed Integer that stays null when the key is absent, so compare it with equals or check for
     * null before unboxing.
     */
    @Expose
    @SerializedName("code")
    private Integer code;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("result")
    private Result result;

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

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * The logged-in user: access token, name, mobile number and email.
     */
    public static class Result {

        /**
         * Bound to access_token on the wire; the Java name is camelCase, so only the annotation
         * value decides the JSON key.
         */
        @Expose
        @SerializedName("access_token")
        private String accessToken;
        @Expose
        @SerializedName("name")
        private String name;
        @Expose
        @SerializedName("mobile_no")
        private String mobileNo;
        @Expose
        @SerializedName("email_id")
        private String emailId;

        public String getAccessToken() {
            return accessToken;
        }

        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMobileNo() {
            return mobileNo;
        }

        public void setMobileNo(String mobileNo) {
            this.mobileNo = mobileNo;
        }

        public String getEmailId() {
            return emailId;
        }

        public void setEmailId(String emailId) {
            this.emailId = emailId;
        }
    }
}

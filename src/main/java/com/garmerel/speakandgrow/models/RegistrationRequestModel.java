/*
 * Collects the sign-up fields and the same device description that LoginRequestModel sends, each
 * bound to a JSON key by @SerializedName. The email and mobile keys here are emailid and
 * mobilenumber, with no underscore, while the device keys match the login body exactly.
 */
package com.garmerel.speakandgrow.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body of registration. ApiInterface posts it to users/login, the path of
 * LoginRequestModel too.
 */
public class RegistrationRequestModel {

    @Expose
    @SerializedName("name")
    private String name;
    /**
     * Sent under emailid, while LoginResponseModel.Result reads the same detail back under
     * email_id; changing either annotation affects only its own direction.
     */
    @Expose
    @SerializedName("emailid")
    private String emailid;
    @Expose
    @SerializedName("mobilenumber")
    private String mobilenumber;
    @Expose
    @SerializedName("password")
    private String password;
    @Expose
    @SerializedName("device_id")
    private String deviceId;
    @Expose
    @SerializedName("device_type")
    private String deviceType;
    @Expose
    @SerializedName("os")
    private String os;
    @Expose
    @SerializedName("device_name")
    private String deviceName;
    /**
     * A String like the other device fields, so a numeric version has to be turned into text
     * before it is set.
     */
    @Expose
    @SerializedName("app_version")
    private String appVersion;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmailid() {
        return emailid;
    }

    public void setEmailid(String emailid) {
        this.emailid = emailid;
    }

    public String getMobilenumber() {
        return mobilenumber;
    }

    public void setMobilenumber(String mobilenumber) {
        this.mobilenumber = mobilenumber;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
}

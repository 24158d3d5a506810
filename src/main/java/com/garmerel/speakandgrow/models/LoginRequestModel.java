/*
 * Gathers the credentials and device description that the login call sends, each field bound to a
 * snake_case JSON key by its @SerializedName annotation rather than by its Java name.
 */
package com.garmerel.speakandgrow.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body of users/login. Every value is sent as a String, the app version included.
 */
public class LoginRequestModel {

    @Expose
    @SerializedName("username")
    private String username;
    @Expose
    @SerializedName("password")
    private String password;
    /**
     * The Java name deviceId differs from the wire key device_id, so renaming the field keeps the
     * JSON the same, while editing the annotation value changes what the server receives.
     */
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
    @Expose
    @SerializedName("app_version")
    private String appVersion;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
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

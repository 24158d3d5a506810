/*
 * Used in both directions for deleting one stage-time entry. The caller sets stage_time_id and
 * sends the object. The reply fills code and message, and a null code means the reply had no
 * "code" field.
 */
package com.garmerel.speakandgrow.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body and response of stagetime/delete.
 */
public class StageTimeDeleteModel {

    /**
     * Matches the stageTimeId of a StageTimeReportModel.Result row. The request holds just this
     * id, because Gson skips the null code and message when it writes.
     */
    @Expose
    @SerializedName("stage_time_id")
    private String stage_time_id;
    @Expose
    @SerializedName("code")
    private Integer code;
    @Expose
    @SerializedName("message")
    private String message;

    public String getStage_time_id() {
        return stage_time_id;
    }

    public void setStage_time_id(String stage_time_id) {
        this.stage_time_id = stage_time_id;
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

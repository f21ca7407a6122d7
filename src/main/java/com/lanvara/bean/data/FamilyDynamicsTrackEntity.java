/*
 * Serializable holder of two strings that Gson maps from the JSON keys face_track and user_push,
 * exposed through plain getters and setters. Both fields stay null when their keys are absent.
 */
package com.lanvara.bean.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FamilyDynamicsTrackEntity implements Serializable {
    @SerializedName(value = "face_track")
    private String faceTrack;
    @SerializedName(value = "user_push")
    private String userPush;

    public String getFaceTrack() {
        return faceTrack;
    }

    public String getUserPush() {
        return userPush;
    }

    public void setFaceTrack(String faceTrack) {
        this.faceTrack = faceTrack;
    }

    public void setUserPush(String userPush) {
        this.userPush = userPush;
    }
}

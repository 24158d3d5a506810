package com.garmerel.speakandgrow.models;

/**
 * One speaker shown on the speaker-of-the-day screen. Built on the client; not part of any
 * request or response.
 */
public class SpeakersListModel {

    private String id;
    private String name;
    private String image;
    private String gender;

    public SpeakersListModel(String id, String name, String image, String gender) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.gender = gender;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}

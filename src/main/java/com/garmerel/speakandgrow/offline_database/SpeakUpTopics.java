package com.garmerel.speakandgrow.offline_database;

/**
 * greenDAO entity: one speak-up topic kept on the device. topics_id and topics_name are the
 * server's speakup_id and topic; sync_status is 1 for a row written from the server.
 */
public class SpeakUpTopics {

    private Long id;
    private String topics_id;
    private String topics_name;
    private int sync_status;

    public SpeakUpTopics() {
    }

    public SpeakUpTopics(Long id, String topics_id, String topics_name, int sync_status) {
        this.id = id;
        this.topics_id = topics_id;
        this.topics_name = topics_name;
        this.sync_status = sync_status;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTopics_id() {
        return topics_id;
    }

    public void setTopics_id(String topics_id) {
        this.topics_id = topics_id;
    }

    public String getTopics_name() {
        return topics_name;
    }

    public void setTopics_name(String topics_name) {
        this.topics_name = topics_name;
    }

    public int getSync_status() {
        return sync_status;
    }

    public void setSync_status(int sync_status) {
        this.sync_status = sync_status;
    }
}

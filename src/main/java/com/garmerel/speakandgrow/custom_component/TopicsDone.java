package com.garmerel.speakandgrow.custom_component;

import java.util.ArrayList;

/**
 * The speak-up topics already shown in this process, as positions in the timer screen's topic list
 * (e.g. "3"). It lives as long as the process, so a new timer session does not repeat a topic
 * until all have been shown and the screen clears it.
 */
public class TopicsDone {

    private static final ArrayList<String> topicsDone = new ArrayList<>();

    private TopicsDone() {
    }

    /** The stored positions (the live list). */
    public static ArrayList<String> getTopicsDone() {
        return topicsDone;
    }

    public static void addTopicsDone(String position) {
        topicsDone.add(position);
    }

    public static void clearTopicsDone() {
        topicsDone.clear();
    }
}

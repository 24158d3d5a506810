/*
 * Stand-in for the Android-VimeoPlayer library (com.ct7ct7ct7.androidvimeoplayer, not served here):
 * told once VimeoPlayerView.initialize has loaded the video, or that it could not.
 */
package com.ct7ct7ct7.androidvimeoplayer.listeners;

import com.ct7ct7ct7.androidvimeoplayer.model.TextTrack;

public interface VimeoPlayerReadyListener {
    void onReady(String title, float duration, TextTrack[] textTrackArray);

    void onInitFailed();
}

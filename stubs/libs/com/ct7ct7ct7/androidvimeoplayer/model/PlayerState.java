/*
 * Stand-in for the Android-VimeoPlayer library (com.ct7ct7ct7.androidvimeoplayer, not served here):
 * the states a VimeoPlayerView is in. Its name travels as the "RESULT_STATE_PLAYER_STATE" extra of
 * VimeoPlayerActivity and is read back with valueOf.
 */
package com.ct7ct7ct7.androidvimeoplayer.model;

public enum PlayerState {
    UNKNOWN, READY, PLAYING, PAUSED, ENDED
}

/*
 * Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served here):
 * the error a player hands to Player.EventListener.onPlayerError.
 */
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {

    ExoPlaybackException(String message) {
        super(message);
    }
}

/*
 * Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served here):
 * a track selection, and the Factory type that DefaultTrackSelector takes. The stand-in has no
 * tracks to choose from, so both are only types.
 */
package com.google.android.exoplayer2.trackselection;

public interface TrackSelection {

    interface Factory {
    }
}

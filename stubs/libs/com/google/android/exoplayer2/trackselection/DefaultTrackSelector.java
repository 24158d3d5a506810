/*
 * Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served here):
 * the track selector handed to ExoPlayerFactory. The stand-in media has no tracks, so it takes
 * the selection factory and selects nothing.
 */
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {

    public DefaultTrackSelector(TrackSelection.Factory trackSelectionFactory) {
    }
}

/*
 * Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served here):
 * the track selection that adapts to the measured bandwidth. Only its Factory is called; the
 * stand-in media has no tracks, so it takes the bandwidth meter and selects nothing.
 */
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.BandwidthMeter;

public final class AdaptiveTrackSelection {

    public static final class Factory implements TrackSelection.Factory {

        public Factory(BandwidthMeter bandwidthMeter) {
        }
    }
}

/*
 * Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served here):
 * the selected tracks. The activity only names the type in an empty callback; the stand-in player
 * never reports tracks, so it has no members.
 */
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {
}

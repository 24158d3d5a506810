/*
 * Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served here):
 * the tracks of the prepared media. The activity only names the type in an empty callback; the
 * stand-in player never reports tracks, so it has no members.
 */
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
}

/*
 * Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served here):
 * the structure of the prepared media. The activity only names the type in an empty callback; the
 * stand-in player never reports a timeline, so it has no members.
 */
package com.google.android.exoplayer2;

public final class Timeline {
}

/*
 * Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served here):
 * the speed and pitch of playback. The activity only names the type in an empty callback; the
 * stand-in player never changes them, so it has no members.
 */
package com.google.android.exoplayer2;

public final class PlaybackParameters {
}

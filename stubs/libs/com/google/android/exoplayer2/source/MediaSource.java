/*
 * Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served here):
 * the media a player is prepared with. getUri is the stand-in's own: the one thing its player reads
 * from a source.
 */
package com.google.android.exoplayer2.source;

import android.net.Uri;

public interface MediaSource {

    Uri getUri();
}

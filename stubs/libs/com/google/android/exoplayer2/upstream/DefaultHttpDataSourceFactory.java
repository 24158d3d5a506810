/*
 * Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served here):
 * makes the HTTP data sources a media source reads from, sending the given user agent. The
 * stand-in player reads no data, so the user agent goes nowhere.
 */
package com.google.android.exoplayer2.upstream;

public class DefaultHttpDataSourceFactory {

    public DefaultHttpDataSourceFactory(String userAgent) {
    }
}

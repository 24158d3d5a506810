/*
 * Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served here):
 * estimates the network bandwidth. The stand-in loads nothing, so it is only a type.
 */
package com.google.android.exoplayer2.upstream;

public interface BandwidthMeter {
}

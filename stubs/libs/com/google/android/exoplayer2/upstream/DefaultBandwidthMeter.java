/*
 * Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served here):
 * the default bandwidth meter. The stand-in loads nothing, so there is nothing to measure.
 */
package com.google.android.exoplayer2.upstream;

public class DefaultBandwidthMeter implements BandwidthMeter {
}

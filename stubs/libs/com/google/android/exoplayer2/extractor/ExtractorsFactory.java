/*
 * Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served here):
 * makes the extractors that unpack a container format. The stand-in unpacks nothing, so it is
 * only a type.
 */
package com.google.android.exoplayer2.extractor;

public interface ExtractorsFactory {
}

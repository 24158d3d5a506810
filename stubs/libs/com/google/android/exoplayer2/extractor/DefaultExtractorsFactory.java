/*
 * Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served here):
 * the default extractors factory. The stand-in unpacks nothing.
 */
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory implements ExtractorsFactory {
}

/*
 * Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served here):
 * a single progressive file at a URI (the five-argument constructor of ExoPlayer 2.x). The
 * stand-in keeps the URI for the player; the data source, extractors, handler and listener take no
 * part, since nothing is loaded.
 */
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;

public final class ExtractorMediaSource implements MediaSource {

    /** Told of load errors by the real library; the stand-in loads nothing, so it is only a type. */
    public interface EventListener {
    }

    private final Uri uri;

    public ExtractorMediaSource(Uri uri, DefaultHttpDataSourceFactory dataSourceFactory,
                                ExtractorsFactory extractorsFactory, Handler eventHandler,
                                EventListener eventListener) {
        this.uri = uri;
    }

    @Override
    public Uri getUri() {
        return uri;
    }
}

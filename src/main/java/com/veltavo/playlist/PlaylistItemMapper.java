/*
 * Adapts one fixed MediaItem into an RxJava Function. Each apply call takes a manifest URL and
 * passes it, together with that item and a null first argument, to
 * PlaylistResolverImpl.resolveSingle, then returns the result.
 */
package com.veltavo.playlist;

import com.veltavo.videoplayer.common.contentmodel.MediaItem;
import com.veltavo.videoplayer.common.providers.MediaResolver;

import io.reactivex.functions.Function;

public final class PlaylistItemMapper implements Function {
    public final MediaItem mediaItem;

    // The resolver argument is not kept; resolution goes through PlaylistResolverImpl.
    public PlaylistItemMapper(MediaResolver mediaResolver, MediaItem mediaItem2) {
        this.mediaItem = mediaItem2;
    }

    @Override
    public final Object apply(Object videoDocumentManifestURL) {
        // The input is cast to String, so an upstream value of any other non-null type throws
        // ClassCastException here.
        return PlaylistResolverImpl.resolveSingle(null, this.mediaItem, (String) videoDocumentManifestURL);
    }
}

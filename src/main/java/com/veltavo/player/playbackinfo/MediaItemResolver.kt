package com.veltavo.player.playbackinfo

import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.MediaItem
import com.veltavo.player.common.userpreferences.PlayerUserPreferencesData
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

/**
 * A contract for any content resolver
 */
interface MediaItemResolver {
    /**
     * Live stream of the resolved [MediaItem]
     *
     * (Freshly) Resolved content is emitted whenever we call [MediaItemResolver.resolve]
     */
    val mediaItemStream: Observable<MediaItem>
    /**
     * Starts an asynchronous resolution. Disposing the result cancels it. A null metadata argument
     * does nothing and returns a disposable with nothing to cancel.
     */
    fun resolve(
        metadata: ContentMetadata?,
        userPreferencesData: PlayerUserPreferencesData?,
        autoPlay: Boolean
    ): Disposable
}

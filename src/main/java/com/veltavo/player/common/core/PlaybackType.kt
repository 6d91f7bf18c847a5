package com.veltavo.player.common.core

/**
 * How playback of an item was started, as the app reports it in [com.veltavo.player.common.models.ContentMetadata.playbackType]
 * (analytics and ad plugins read it).
 */
enum class PlaybackType {
    /** Started by the viewer. */
    USER_INITIATED,
    /** Autoplay (e.g. a hero or preview). */
    AUTO,
    /** Inline preview playback inside a page. */
    INLINE,
    /** Next item started automatically after the previous one. */
    CONTINUOUS,
    /** Continuous playback the viewer confirmed ("are you still watching"). */
    CONFIRMED_CONTINUOUS,
    /** Started from the end card countdown. */
    END_CARD,
    /** Started from the end card by the viewer. */
    CONFIRMED_END_CARD
}

package com.veltavo.player.ui.common.overlay

import com.veltavo.player.common.core.SeekInitiator
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.PlaybackPosition

/**
 * Requests an overlay makes to the player; each takes the calling overlay's id so the request can
 * be attributed to it.
 */
interface PlayerCallbacks {
    /**
     * Executes a seek.
     *
     * @param seekToMillis Position in milliseconds to seek to.
     * @param initiator    Initiator of the action.
     */
    fun requestSeekByMillis(
        overlayId: String,
        seekToMillis: Long,
        initiator: SeekInitiator,
    )

    /**
     * Executes a seek by offset.
     *
     * @param seekToTime Position to seek to.
     * @param initiator  Initiator of the action.
     */
    @Deprecated("Use requestSeek(overlayId: String, position: PlaybackPosition, isConditional: Boolean) instead.")
    fun requestSeekToPosition(
        overlayId: String,
        seekToTime: PlaybackPosition,
        initiator: SeekInitiator,
    )

    /**
     * Takes an absolute position in milliseconds, unlike requestSeekByMillis, whose name suggests
     * a relative step, though the two signatures are identical.
     */
    fun requestSeekToMillis(
        overlayId: String,
        seekToMillis: Long,
        initiator: SeekInitiator,
    )

    /**
     * Executes a seek or seek-equivalent operation. The engine will determine how to
     * best seek based on the position provided in the [PlaybackPosition] type.
     *
     * @param seekToTime Position to seek to.
     * @param isUITriggered Was this called in response to UI Interaction?
     */
    fun requestConditionalSeek(
        overlayId: String,
        seekToTime: PlaybackPosition,
        isUITriggered: Boolean,
        initiator: SeekInitiator,
    )

    /**
     * Asks the player to resume playback on behalf of the given overlay.
     */
    fun requestResume(overlayId: String)

    /**
     * Asks the player to pause playback on behalf of the given overlay.
     */
    fun requestPause(overlayId: String)

    /**
     * isOverrideResume is passed through with the metadata of the content to play.
     */
    fun requestPlayContent(
        overlayId: String,
        metadata: ContentMetadata,
        isOverrideResume: Boolean
    )

    /**
     * Requests permission for playback functions to resume in the player.
     *
     * @param stopSource If true, content only pauses until and unless [requestResume] is explicitly called.
     */
    fun requestSkipStop(overlayId: String, stopSource: Boolean = false)

    /**
     * Requests permission to deny playback functions in the player, by prohibiting/preventing
     * appropriate functions.
     *
     * @treatAsPlayback If false, sets the prohibited [PlaybackApi]s and interacts with the player as
     * if it were truly paused.  If true, behaves as if playback continued
     * (e.g. ignoring the "playbackPaused" property).
     * When val is true, content progress will be overwritten.
     */
    fun requestSkipStart(overlayId: String, treatAsPlayback: Boolean): OverlayVisibilityState

    /**
     * Use this method if you would like a request to hide the overlay to take that overlays
     * priority into account. Overlays with higher priorities than the requesting overlay will
     * block the dismissal.
     */
    fun requestDismiss(overlayId: String)

    /**
     * Use this method if you would like a request to show the specified overlay to be processed regardless
     * of overlay priority. This will hide all overlays after processing instructions to show the desired overlay.
     */
    fun requestShow(overlayId: String)

    /**
     * This may be used to shift focus between visible overlays.
     *
     * @param from - The id of the overlay originating the focus shift request
     * @param to - The id of the overlay targeted for the focus shift if it is visible
     */
    fun requestFocusChange(from: String, to: String)

    /**
     * Asks for the overlay with id "from" to be swapped for the overlay with id "to".
     */
    fun requestReplaceOverlay(from: String, to: String?)

    /**
     * Seeks to the given position on behalf of the overlay (the form the overlays call).
     */
    fun requestSeek(overlayId: String, playbackPosition: PlaybackPosition, seekInitiators: SeekInitiator) =
        requestSeekToPosition(overlayId, playbackPosition, seekInitiators)
}

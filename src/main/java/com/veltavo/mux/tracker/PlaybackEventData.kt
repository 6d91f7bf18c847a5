package com.veltavo.mux.tracker

import androidx.media3.common.MediaLibraryInfo
import com.veltavo.mux.model.VideoSize
import com.veltavo.player.common.core.AudioCodec
import com.veltavo.player.common.core.VideoCodec
import com.veltavo.player.common.errors.ErrorCodeMapper
import com.veltavo.player.common.events.LoadEvent
import com.veltavo.player.common.events.PlayerEvent
import com.veltavo.player.common.events.PlayheadEvent
import com.veltavo.player.common.models.PlaybackInfoRequestMetadata
import com.veltavo.player.common.models.PlayheadData
import com.veltavo.player.common.utils.PlayerError
import com.veltavo.player.featureconfig.FeatureConfigProvider

/*
 * The event and model values the Mux tracker reads, under the names it reads them by.
 */

/** The playhead captured when the event was built. */
internal val PlayheadEvent.playheadData: PlayheadData
    get() = playhead

/** Network requests are keyed by the engine's load task id, from start to conclusion. */
internal val LoadEvent.LoadStartedEvent.requestId: Long
    get() = loadTaskId

internal val LoadEvent.LoadConcludedEvent.requestId: Long
    get() = loadTaskId

internal val LoadEvent.LoadStartedEvent.url: String?
    get() = requestUrl

/** A load's end is the engine time of its completed, failed or canceled event. */
internal val LoadEvent.LoadCompletedEvent.responseEndMs: Long
    get() = engineTriggeredEpochTimestampMs

internal val LoadEvent.LoadErrorEvent.responseEndMs: Long
    get() = engineTriggeredEpochTimestampMs

internal val LoadEvent.LoadCanceledEvent.responseEndMs: Long
    get() = engineTriggeredEpochTimestampMs

/** The engine reports no first-byte time: unset for Mux. */
internal val LoadEvent.LoadCompletedEvent.responseStartMs: Long?
    get() = null

/** The engine reports no rendition level index for a load: unset for Mux. */
internal val LoadEvent.LoadCompletedEvent.currentLevel: Int?
    get() = null

/** A failed or canceled load reports no byte count: unset for Mux. */
internal val LoadEvent.LoadErrorEvent.bytesLoaded: Long?
    get() = null

internal val LoadEvent.LoadCanceledEvent.bytesLoaded: Long?
    get() = null

internal val PlayerEvent.ContentLoadRequestedEvent.isAutoPlay: Boolean
    get() = autoPlay

internal val PlayerEvent.PlaybackInfoResolutionEndEvent.metrics: PlaybackInfoRequestMetadata?
    get() = playbackInfoRequestMetadata

internal val VideoCodec.codecName: String
    get() = when (this) {
        VideoCodec.AVC -> "avc"
        VideoCodec.HEVC -> "hevc"
        VideoCodec.UNKNOWN -> "unknown"
    }

internal val AudioCodec.codecName: String
    get() = when (this) {
        AudioCodec.AAC_LC -> "aac-lc"
        AudioCodec.AAC_HE_V1 -> "aac-he-v1"
        AudioCodec.EC3 -> "ec-3"
        AudioCodec.EC3_JOC -> "ec-3-joc"
        AudioCodec.UNKNOWN -> "unknown"
    }

/** The numeric code of a player error, as error events carry it. */
internal val PlayerError.code: Int
    get() = errorCode

/** The API error code text of a playback-info resolver error. */
internal val com.veltavo.player.common.errors.PlayerError.code: String?
    get() = errorName

internal val VideoSize.width: Int
    get() = getWidth()

internal val VideoSize.height: Int
    get() = getHeight()

/** The codes that stand for an error the player could not classify. */
internal fun isUnknownErrorCode(errorCode: Int): Boolean =
    errorCode == PlayerError.PlaybackWindowError.Unknown().errorCode ||
        errorCode == PlayerError.DataSourceError.DataSourceOther.errorCode ||
        errorCode == PlayerError.DataSourceError.DataSourceUnknown.errorCode

/** The platform error code of an error event, after the configured resolver-error mapping. */
internal object DetectPlayerErrorCode {
    fun detect(event: PlayerEvent.ErrorEvent): Int = ErrorCodeMapper.resolveErrorCode(event)
}

/** The playback settings Mux reports for the player engine. */
internal class MuxPlayerSettings(val playerName: String)

internal fun FeatureConfigProvider.getPlayerSettings(): MuxPlayerSettings =
    MuxPlayerSettings(MediaLibraryInfo.VERSION_SLASHY)

/** The ad strategies the app is set up with, from which the reported one is selected. */
internal val com.veltavo.mux.config.MuxAppConfig.adStrategy: Array<String>
    get() = adStrategies

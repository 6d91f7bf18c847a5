/*
 * Watches DRM key statuses and, when a key used by a currently selected track reports output not
 * allowed, resets track selection and publishes a handled error event that asks for an internal
 * retry. Two inputs feed the shared state. Track changes, observed on the main thread from
 * construction onward, refresh the key IDs parsed from the selected tracks' DRM init data, and
 * onKeyStatusesChanged refreshes the converted key statuses. Either update reruns the check, which
 * does nothing until both are present, so the order in which they arrive doesn't matter.
 */
package com.veltavo.player.drm

import androidx.media3.common.Format
import androidx.media3.common.Tracks
import androidx.media3.exoplayer.drm.ExoMediaDrm
import com.veltavo.player.common.events.PlayerEvent
import com.veltavo.player.common.models.ErrorRetryInfo
import com.veltavo.player.common.models.ErrorRetryType
import com.veltavo.player.events.EventPublisher
import com.veltavo.player.exoplayer.PlayerTracksSource
import com.veltavo.player.tracks.TrackSelectionController2
import com.veltavo.player.utils.MainThreadRunner
import com.veltavo.player.utils.drm.PsshParser
import com.veltavo.player.utils.lifecycle.PlayerLifecycleObserver
import com.veltavo.player.utils.log.PsdkLogger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import java.nio.ByteBuffer
import java.util.UUID

class DrmKeyStatusTracker(
    exoPlayerTrackReporterContract: PlayerTracksSource,
    private val trackSelectorWrapper: TrackSelectionController2,
    private val eventPublisher: EventPublisher
) : PlayerLifecycleObserver {
    /**
     * Holds the track subscription made in init; disposing it stops key ID updates.
     */
    override val compositeDisposable = CompositeDisposable()
    /**
     * Null until the first track event; an event with no DRM tracks selected gives an empty set,
     * not null.
     */
    private var keyIds: Set<UUID>? = null
    /**
     * Null until statuses arrive, and set back to null when none of them convert, which keeps the
     * check from running.
     */
    private var keyStatuses: List<KeyStatus>? = null

    init {
        exoPlayerTrackReporterContract.observeTracks()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { updateKeyStatuses(it) }
            .addTo(compositeDisposable)
    }

    private fun updateKeyStatuses(event: PlayerTracksSource.TracksChangedEvent) {
        keyIds = extractKeyIds(event.tracks)
        restrictOnOutputNotAllowed()
    }

    private fun reportOutputRestricted() {
        val ERROR_DRM_MESSAGE = "Received drm key with output not allowed, " +
            "restricting video to attempt playback recovery."
        val exception = DrmException(ERROR_DRM_MESSAGE)
        eventPublisher.publish(
            PlayerEvent.ErrorEvent(
                errorCode = 40011,
                exception = exception,
                shouldBeReported = true,
                isHandled = true,
                retryInfo = ErrorRetryInfo(retryType = ErrorRetryType.INTERNAL_RETRY)
            )
        )
    }

    /**
     * Returns early while either input is missing. The loop stops at the first matching key, so
     * one call resets the selection and reports at most once, even if several keys are restricted.
     */
    fun restrictOnOutputNotAllowed() {
        val knownKeys = keyIds ?: return
        val statuses = keyStatuses ?: return
        for (keyStatus in statuses) {
            // 2 is MediaDrm.KeyStatus.STATUS_OUTPUT_NOT_ALLOWED
            if (keyStatus.status == 2 && keyStatus.keyId in knownKeys) {
                PsdkLogger.debug(
                    "KeyStatus for ${keyStatus.keyId} with output not " +
                            "allowed.Requesting restriction to lowest protection requirements."
                )
                trackSelectorWrapper.resetSelection()
                MainThreadRunner.runNow { reportOutputRestricted() }
                break
            }
        }
    }

    private fun extractKeyIds(tracks: Tracks): Set<UUID> =
        tracks.groups.flatMapTo(mutableSetOf(), ::extractKeyIds)

    private fun extractKeyIds(group: Tracks.Group): Set<UUID> =
        (0 until group.length).mapNotNullTo(mutableSetOf()) { trackIndex ->
            if (group.isTrackSelected(trackIndex)) {
                extractKeyIds(group.getTrackFormat(trackIndex))
            } else {
                null
            }
        }.flatMapTo(mutableSetOf(), { it })

    /**
     * Formats without DRM init data give null, and the caller's mapNotNullTo drops them.
     */
    private fun extractKeyIds(format: Format): Collection<UUID>? =
        format.drmInitData?.let(PsshParser::extractUuids)

    /**
     * Drops statuses whose key ID can't form a UUID; if none remain, the result is null rather
     * than an empty list.
     */
    private fun List<ExoMediaDrm.KeyStatus>.toKeyStatuses() = mapNotNull {
        it.toKeyStatus()
    }.takeIf { it.isNotEmpty() }

    private fun ExoMediaDrm.KeyStatus.toKeyStatus(): KeyStatus? =
        keyId.toUuid()?.let { uuid -> KeyStatus(uuid, statusCode) }

    /**
     * Reads the first 16 bytes big-endian as the high and low halves of the UUID, ignores any
     * extra bytes and gives null for shorter arrays. For example, the bytes 00 through 0F give
     * 00010203-0405-0607-0809-0a0b0c0d0e0f.
     */
    private fun ByteArray.toUuid(): UUID? {
        if (size < 16) return null
        ByteBuffer.wrap(this).let { byteBuffer ->
            return UUID(
                byteBuffer.long,
                byteBuffer.long
            )
        }
    }

    fun onKeyStatusesChanged(keyStatus: List<ExoMediaDrm.KeyStatus>) {
        keyStatuses = keyStatus.toKeyStatuses()
        restrictOnOutputNotAllowed()
    }

    private data class KeyStatus(val keyId: UUID, val status: Int)
}

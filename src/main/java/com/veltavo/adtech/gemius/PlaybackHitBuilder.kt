/*
 * Extends the base builder with playback extras. The init block seeds fixed parameters and the
 * event category, and each setter writes one extra. The ad and liveTransmission methods first
 * write their group's fixed keys, then run a block on an inner builder that writes into the same
 * extras map. Durations are rounded to the nearest second, while the offset is rounded up.
 */
package com.veltavo.adtech.gemius

import com.veltavo.adtech.common.Duration2
import com.veltavo.adtech.common.Instant2
import java.util.Date
import kotlin.math.ceil
import kotlin.math.roundToLong

internal class PlaybackHitBuilder(
    applicationId: String,
    playbackId: String,
    eventType: EventType,
    eventCategory: String
) : GemiusHit.GemiusHitBuilder(applicationId) {

    /**
     * This runs after the base init, so id stays the first parameter and these follow in this
     * order.
     */
    init {
        setLatency(100)
        setLsdataNotSupported()
        setHitSource(3)
        setExid(playbackId)
        setEventType(eventType)
        extras["_EC"] = eventCategory
        extras["_SCTE"] = "video"
        extras["_SCT"] = "0"
    }

    inner class AdBuilder {
        fun setAdDuration(duration: Duration2) {
            // For example, 29.6 s gives 30 and 29.4 s gives 29.
            extras["_SAD"] = duration.seconds.roundToLong()
        }

        fun setAdVersion(value: Int) {
            extras["_SAV"] = value
        }
    }

    inner class TransmissionBuilder {
        fun setTransmissionType(value: String) {
            extras["_SCTB"] = value
        }

        fun setTransmissionStart(l: Long) {
            extras["_SCTS"] = l
        }
    }

    fun ad(adExtrasBuilder: AdBuilder.() -> Unit) {
        extras["_SA"] = 0
        extras["_SAT"] = "break"
        adExtrasBuilder(AdBuilder())
    }

    fun setEcaFlag(
        isLive: Boolean
    ) {
        extras["_ECA"] = if (isLive) 1 else 0
    }

    fun setStreamCategory(
        id: String
    ) {
        extras["_SC"] = id
    }

    fun setStreamOffset(offset: Instant2) {
        // Rounds up, so an offset of 12.1 s becomes 13.
        extras["_SCO"] = ceil(offset.seconds).toLong()
    }

    fun setStreamVersion(versionCode: Int) {
        extras["_SCV"] = versionCode
    }

    fun setElapsedDuration(elapsed: Duration2) {
        extras["_SED"] = elapsed.seconds.roundToLong()
    }

    /**
     * setStreamDuration writes the same _SCD key, so whichever call runs last wins.
     */
    fun liveTransmission(transmissionBuilder: TransmissionBuilder.() -> Unit) {
        // Transmission type
        extras["_SCTT"] = 2

        // Total stream duration
        extras["_SCD"] = -1L

        transmissionBuilder(TransmissionBuilder())
    }

    fun setPlayerVersionNumber(playerNumber: Int) {
        extras["_SPVN"] = playerNumber
    }

    fun setPlayerId(id: String) {
        extras["_SP"] = id
    }

    fun setTimestamp(timeStamp: Date) {
        extras["_SPI"] = timeStamp.time
    }

    fun setPlayerVersion(versionCode: Int) {
        extras["_SPV"] = versionCode
    }

    fun setStreamDuration(duration: Duration2) {
        extras["_SCD"] = duration.seconds.roundToLong()
    }
}

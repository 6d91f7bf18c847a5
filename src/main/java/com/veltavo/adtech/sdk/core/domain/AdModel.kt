package com.veltavo.adtech.sdk.core.domain

import com.ralranex.adtech.common.Duration
import com.ralranex.adtech.common.Position
import com.ralranex.adtech.common.VastAdData

/**
 * The active range of a playback as the ad trackers see it: a linear ad (with its break) or a
 * non-linear range. The session's activeRange flow carries these.
 */
internal sealed class AdModel {
    abstract val absoluteStartTime: Position

    data class NonLinear(
        override val absoluteStartTime: Position,
    ) : AdModel()

    data class LinearAdInfo(
        val ad: VastAdData,
        val adIndex: Int,
        override val absoluteStartTime: Position,
        val absoluteDuration: Duration,
        val breakInfo: AdBreakInfo,
        val breakOffset: Position,
        val adType: AdType,
    ) : AdModel() {
        /** The VAST ad id: the same ad seen again keeps its tracking open. */
        val adId: String? get() = ad.id

        /** Where the ad starts on the stream. */
        val playhead: Position get() = absoluteStartTime

        /** Where the ad ends on the stream. */
        val streamPosition: Position get() = absoluteStartTime + absoluteDuration

        /**
         * The content position the ad stands at: its break's start less the breaks played before
         * it (breakOffset is the break start plus those breaks' durations).
         */
        val contentPosition: Position get() = breakInfo.breakStartTime - (breakOffset - breakInfo.breakStartTime)

        enum class AdType { AD, SPONSOR, KIDS_BUMPER, FILLER }
    }

    data class AdBreakInfo(
        val breakStartTime: Position,
        val breakDuration: Duration,
        val ads: Int,
        val id: String,
        val providerId: String,
        val type: AdBreakType,
        val breakIndex: Int,
    ) {
        enum class AdBreakType { PREROLL, MIDROLL, POSTROLL }
    }
}

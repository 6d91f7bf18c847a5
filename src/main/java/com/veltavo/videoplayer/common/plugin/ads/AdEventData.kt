package com.veltavo.videoplayer.common.plugin.ads

/**
 * Ad break data delivered with ad plugin events; consumers match on the sealed subtypes, so adding
 * a subtype makes every exhaustive when fail to compile.
 */
sealed class AdEventData {
    sealed class AdBreak : AdEventData() {
        /**
         * Default payload for ad roll events that carry no break details.
         */
        object NoAdBreak : AdBreak()
        /**
         * Stores information about the [numAdsInBreak] number of ads and the [breakDurationMs] for the entire ad break.
         * Also provides information about [adEndInStreamTimeMs] position at which the ad ends in the content timeline.
         */
        class AdBreakInfo(
            val numAdsInBreak: Int,
            val breakDurationMs: Long,
            val adEndInStreamTimeMs: Long
        ) : AdBreak()
    }

    /** An ad roll as a cast receiver reports it: the break's position, its length and the sum of its ads. */
    sealed class AdRoll : AdEventData() {
        class AdBreakInfo2(
            val adBreakPosition: Int,
            val adBreakLength: Long,
            val adsLengthSum: Long
        ) : AdRoll()
    }
}

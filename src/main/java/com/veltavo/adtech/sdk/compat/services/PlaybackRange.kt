package com.veltavo.adtech.sdk.compat.services

import com.veltavo.adtech.common.Duration2
import com.veltavo.adtech.common.Instant2
import com.veltavo.adtech.core.models.ads.AdBreak2
import com.veltavo.adtech.core.models.ads.Chapter2

/**
 * Models a range of playback. This can contain either a chapter or an ad
 * break.
 */
sealed class PlaybackRange {

    /**
     * The duration of the playback portion.
     */
    abstract val duration: Duration2

    /**
     * The position location within the playback.
     */
    abstract val position: Instant2

    /**
     * Captures the ad break range.
     */
    data class AdBreakRange(val adBreak: AdBreak2) : PlaybackRange() {

        /**
         * The duration of the ad break portion.
         */
        override val duration: Duration2 = adBreak.duration

        /**
         * Exposes the ad break's offset as the position.
         */
        override val position: Instant2 = adBreak.timeOffset
    }

    /**
     * Captures the chapter range.
     */
    data class ChapterRange(private val chapter: Chapter2) : PlaybackRange() {

        /**
         * The duration of the chapter portion.
         */
        override val duration: Duration2 = chapter.duration

        /**
         * Exposes the chapters offset as the position.
         */
        override val position: Instant2 = chapter.timeOffset
    }
}

/*
 * Shifts a non-VOD session's ad schedule by the time its first frame was rendered.
 * convertAdSession applies three checks in turn (stream mode, a preroll starting before 250, a
 * first-frame time of at least 250) and returns the response untouched if any check fails.
 * Otherwise it offsets every break, every ad inside each break and every chapter by that time,
 * then rebuilds the forecast timeline.
 */
package com.veltavo.adtech.sdk.compat.adapter.usecases

import com.veltavo.adtech.common.Duration2
import com.veltavo.adtech.common.Instant2
import com.veltavo.adtech.core.models.PlaybackResponse
import com.veltavo.adtech.core.models.ads.AdBreak2
import com.veltavo.adtech.core.models.ads.Chapter2
import com.veltavo.adtech.core.models.ads.isPreroll
import com.veltavo.adtech.core.models.timeline.buildTimeline
import com.veltavo.adtech.core.models.timeline.Timeline as Timeline2
import com.veltavo.adtech.sdk.compat.adapter.AdResponseMapper
import com.veltavo.player.common.events.PlayerEvent
import com.veltavo.player.common.models.StreamMode

class FirstFrameAdjuster : AdResponseMapper {
    override fun convertAdSession(
        rawPlaybackResponse: PlaybackResponse,
        firstFrameRenderEvent: PlayerEvent.StreamLoadedEvent,
    ): PlaybackResponse {
        if (firstFrameRenderEvent.streamInfo.streamMode == StreamMode.Vod) {
            return rawPlaybackResponse
        }
        if (!rawPlaybackResponse.startsTooEarly()) {
            return rawPlaybackResponse
        }
        // The first frame's PDT is read as a duration since instant zero; a first frame at 100
        // leaves the response unchanged, while one at 1,000 moves a preroll at 0 to 1,000.
        val firstFrameDiscoTime =
            Instant2(firstFrameRenderEvent.playhead.pdtData)
                .durationSince(Instant2(0))
        if (firstFrameDiscoTime < Duration2(250)) {
            return rawPlaybackResponse
        }
        // Each ad moves by firstFrameDiscoTime from the enclosing scope and the break by
        // offsetTime; the only call passes the same value for both.
        fun AdBreak2.offsetBreak(offsetTime: Duration2): AdBreak2 =
            this.copy(
                ads =
                    this.ads.map {
                        it.copy(
                            timeOffset = it.timeOffset + firstFrameDiscoTime,
                        )
                    },
                timeOffset = this.timeOffset + offsetTime,
            )

        fun Chapter2.offsetAd(offsetTime: Duration2): Chapter2 =
            this.copy(
                timeOffset = this.timeOffset + offsetTime,
            )

        val adBreaks =
            rawPlaybackResponse.adBreaks.map {
                it.offsetBreak(firstFrameDiscoTime)
            }
        // The forecast timeline is built from the shifted breaks, not copied, so it matches the
        // new offsets; chapters come from adIntervals shifted by the same amount.
        return rawPlaybackResponse.copy(
            forecastTimeline = buildTimeline(adBreaks),
            adBreaks = adBreaks,
            chapters =
                rawPlaybackResponse.adIntervals.map {
                    it.offsetAd(firstFrameDiscoTime)
                },
        )
    }

    // True when the first break is a preroll that starts within the first 250 ms.
    private fun Timeline2.startsTooEarly() =
        adBreaks
            .firstOrNull()
            ?.takeIf {
                it.isPreroll
            }?.let {
                it.timeOffset < Instant2(250)
            } ?: false
}

/*
 * Pause ad events of two kinds, Impression and Complete, each exposing the URL it was built with
 * as the event source that the beacon emitter requests.
 */
package com.veltavo.adtech.pauseads.domain

import com.veltavo.adtech.common.AdUrl
import com.veltavo.adtech.core.models.AdSessionProvider

/**
 * Wrapper class in order to emit pause ads events
 *
 */
sealed class PauseAdsEvent : AdSessionProvider {

    internal data class Impression(
        val url: AdUrl
    ) : PauseAdsEvent() {

        override val eventSource: AdUrl = url
    }

    internal data class Complete(
        val url: AdUrl
    ) : PauseAdsEvent() {

        override val eventSource: AdUrl = url
    }
}

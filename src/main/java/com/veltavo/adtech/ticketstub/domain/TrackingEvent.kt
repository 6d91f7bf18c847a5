/*
 * Impression and completion tracking events each wrap an ad URL and expose it as the eventSource
 * that AdSessionProvider requires.
 */
package com.veltavo.adtech.ticketstub.domain

import com.veltavo.adtech.common.AdUrl
import com.veltavo.adtech.core.models.AdSessionProvider

public sealed class TrackingEvent : AdSessionProvider {

    public data class Impression(
        public val url: AdUrl,
    ) : TrackingEvent() {
        override val eventSource: AdUrl get() = url
    }

    public data class Complete(
        public val url: AdUrl,
    ) : TrackingEvent() {
        override val eventSource: AdUrl get() = url
    }
}

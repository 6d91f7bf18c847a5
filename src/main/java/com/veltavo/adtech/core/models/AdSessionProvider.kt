package com.veltavo.adtech.core.models

import com.veltavo.adtech.common.AdUrl

/**
 * Provides the ad session details.
 * @property eventSource the url of the event source
 */
interface AdSessionProvider {
    /**
     * The url that ad session events are read from.
     */
    val eventSource: AdUrl
}

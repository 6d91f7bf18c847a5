/*
 * Supplies StreamingAnalytics instances. Because this is a fun interface, a lambda that calls
 * createStreamingAnalytics can implement it.
 */
package com.veltavo.adtech.comscore.adapter

import com.comscore.streaming.StreamingAnalytics

fun interface StreamingAnalyticsFactory {
    fun build(): StreamingAnalytics
}

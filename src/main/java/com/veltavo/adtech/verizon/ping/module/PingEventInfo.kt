/*
 * Bundles a stream session with ping settings and the latest timeline, and forwards every
 * StreamSession member to the wrapped context by delegation.
 */
package com.veltavo.adtech.verizon.ping.module

import com.veltavo.adtech.common.UrlTemplate
import com.veltavo.adtech.core.models.StreamSession
import com.veltavo.adtech.core.models.timeline.Timeline as Timeline2

data class PingEventInfo(
    val context: StreamSession,
    val isContinueWatching: Boolean,
    val urlTemplate: UrlTemplate,
    val latestTimeline: Timeline2
) : StreamSession by context

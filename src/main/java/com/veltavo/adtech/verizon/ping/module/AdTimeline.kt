/*
 * Plain holder pairing a forecast timeline with its ad breaks; the ping flow builds one from each
 * Response to track the latest timeline.
 */
package com.veltavo.adtech.verizon.ping.module

import com.veltavo.adtech.core.models.ads.AdBreak2
import com.veltavo.adtech.core.models.timeline.TimelineEntry
import com.veltavo.adtech.core.models.timeline.Timeline as Timeline2

class AdTimeline(
    override val forecastTimeline: List<TimelineEntry>,
    override val adBreaks: List<AdBreak2>
) : Timeline2

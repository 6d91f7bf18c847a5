/*
 * Player-side flows the tracker reads: lifecycle events, and ad clicks whose values are ignored.
 */
package com.veltavo.adtech.googlepal.measurement.services

import kotlinx.coroutines.flow.SharedFlow

interface PlaybackEventSource {

    fun adClicks(): SharedFlow<*>

    fun playerEvents(): SharedFlow<PlaybackEvent>
}

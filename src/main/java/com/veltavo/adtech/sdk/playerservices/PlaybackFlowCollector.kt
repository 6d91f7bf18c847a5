package com.veltavo.adtech.sdk.playerservices

import kotlinx.coroutines.flow.FlowCollector

/**
 * The collector a playback transform emits to: every value goes on to [collector], the flow the transform builds.
 */
class PlaybackFlowCollector<T>(
    private val collector: FlowCollector<T>
) : FlowCollector<T> by collector

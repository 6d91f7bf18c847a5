/*
 * Forwards timeline updated events from a flow into a producer channel, and closes the channel
 * when the given job completes.
 */
package com.veltavo.adtech.sdk.playerservices

import com.veltavo.player.common.events.TimelineUpdatedEvent
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ClosedSendChannelException
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

internal class TimelineUpdateProducer(
    private val flow: Flow<TimelineUpdatedEvent>,
    private val job: Job
) {

    suspend operator fun invoke(channel: ProducerScope<TimelineUpdatedEvent>) {
        // This runs concurrently with the collection below, so the channel is closed as soon as
        // the job ends, even while the flow keeps emitting.
        channel.launch {
            job.join()
            channel.close()
        }

        flow.collect {
            // Once the channel is closed, send throws, and the catch turns that into a silent
            // drop.
            try {
                channel.send(it)
            } catch (e: ClosedSendChannelException) {
                // Ignored: the channel may already be closed, in which case the value is dropped.
            }
        }
    }
}

/*
 * Forwards playing states from a flow into a producer channel, and closes the channel once the
 * given job finishes.
 */
package com.veltavo.adtech.sdk.playerservices

import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ClosedSendChannelException
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

internal class PlayingStateProducer(
    private val flow: Flow<PlayerState.Playing>,
    private val job: Job
) {

    suspend operator fun invoke(channel: ProducerScope<PlayerState.Playing>) {
        // This is launched before collecting because collect suspends until the flow ends. The
        // watcher must already be running to close the channel when the job completes.
        channel.launch {
            job.join()
            channel.close()
        }

        flow.collect {
            // After the job closes the channel, send throws. Catching it keeps the collection
            // running instead of failing it.
            try {
                channel.send(it)
            } catch (e: ClosedSendChannelException) {
                // Ignored: the channel may already be closed, in which case the value is dropped.
            }
        }
    }
}

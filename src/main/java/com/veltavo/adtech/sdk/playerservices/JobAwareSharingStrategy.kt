package com.veltavo.adtech.sdk.playerservices

import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ClosedSendChannelException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.launch

/**
 * A custom [SharingStarted] strategy that ensures the sharing operation stops when the provided
 * [jobCompletion] job completes.
 * This strategy wraps an existing strategy ([baseStrategy]) and listens for the completion of the
 * [jobCompletion] job. When [jobCompletion] completes, the command flow is closed, which stops sharing.
 *
 * @property jobCompletion The job that, when completed, triggers the stopping of the sharing operation.
 * @property baseStrategy The underlying sharing strategy to adhere to when [jobCompletion] hasn't completed.
 */
class JobAwareSharingStrategy(
    private val jobCompletion: Job,
    private val baseStrategy: SharingStarted,
) : SharingStarted {

    /**
     * Returns a flow of [SharingCommand]s to control the sharing process. If the [jobCompletion]
     * job is already completed, returns an empty flow. Otherwise, it forwards the base strategy's commands
     * and closes the channel when [jobCompletion] completes.
     *
     * @param subscriptionCount A [StateFlow] emitting the number of subscribers.
     * @return A [Flow] of [SharingCommand]s that control the sharing lifecycle.
     */
    override fun command(subscriptionCount: StateFlow<Int>): Flow<SharingCommand> {
        // Built before the completion check, so the base strategy is always asked for its flow.
        val baseFlow = baseStrategy.command(subscriptionCount)

        // Check if already completed
        return if (jobCompletion.isCompleted) {
            // An empty command flow never starts sharing, so a finished job never triggers
            // upstream work.
            emptyFlow()
        } else {
            // Return a flow that terminates on job completion
            channelFlow {
                // Launch coroutine to close channel when job completes
                launch {
                    // Suspends until the job completes, including by cancellation.
                    jobCompletion.join()
                    // Closing the channel ends this command flow, which stops sharing even while
                    // subscribers remain.
                    close()
                }
                // Forward from base strategy
                baseFlow.collect { command ->
                    try {
                        // A command from the base flow can race with the close above; the
                        // exception is swallowed so the late command is dropped rather than
                        // failing the flow.
                        send(command)
                    } catch (e: ClosedSendChannelException) {
                        // Channel is closed, drop the command
                    }
                }
            }
        }
    }
}

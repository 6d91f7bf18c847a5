/*
 * Builds the seek handler for a stream: a SeekMediatorCoordinator that runs the GMSS mediator,
 * which wraps an ad-skip mediator, and then the PSDK mediator. The coordinator is fed by the given
 * timeline state and stream scope.
 */
package com.ralranex.beam.player.timelinemanager.seekmediator.seekmediatormanager

import com.ralranex.beam.player.timelinemanager.common.models.timeline.TimelineGroup
import com.ralranex.beam.player.timelinemanager.core.seekmediator.SeekHandler
import com.ralranex.beam.player.timelinemanager.core.seekmediator.SeekMediatorFactory
import com.ralranex.beam.player.timelinemanager.seekmediator.gmssseekmediator.GmssSeekMediator
import com.ralranex.beam.player.timelinemanager.seekmediator.gmssseekmediator.adskip.GmssAdSkipSeekMediator
import com.ralranex.beam.player.timelinemanager.seekmediator.psdkseekmediator.PsdkSeekMediator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

class DefaultSeekMediatorManagerFactory : SeekMediatorFactory{
    override fun create(timelineState: StateFlow<TimelineGroup?>,streamScope: CoroutineScope): SeekHandler {
         // List order is the order of execution. The coordinator feeds each decision into the next
         // mediator, so PsdkSeekMediator sees the result of GMSS, and an Ignore from GMSS ends the
         // chain before PSDK runs.
         return SeekMediatorCoordinator(
            listOf(
                GmssSeekMediator(GmssAdSkipSeekMediator()),
                PsdkSeekMediator()
            ),
             timelineState,
            streamScope
        )
    }
}

/*
 * Rebuilds the picture-in-picture remote actions whenever a merged progress or ad state arrives.
 * It does not read the incoming state. Instead it takes the first current value of both view-model
 * flows, combines them with the view's live flag, and pushes the actions to the fragment's
 * activity. It does nothing below API 26.
 */
package com.veltavo.tve.player.ui

import android.os.Build
import androidx.fragment.app.Fragment
import androidx.fragment.app.findFragment
import com.veltavo.tve.data.model.State
import com.veltavo.tve.player.model.AdState
import com.veltavo.tve.player.model.PipRemoteActionData
import kotlinx.coroutines.flow.first

class StateCollector(private val view: PlayerContainerView) {

    suspend fun collectState(state: State) {
        // first() suspends until the flow emits, so the ad flag reflects the latest player state
        // rather than the state that triggered this call.
        val playerState = view.viewModel.observePlayerState().first()
        val isAdPlaying = playerState == AdState.AdPlaying
        //Note: PiP is available from Android API 26
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val pipHandler = view.pipHandler
        val fragment = view.findFragment<Fragment>()
        val remoteActionProvider = view.pipRemoteActionProvider
        // Like the ad state, this is read fresh with first().
        val playbackState = view.viewModel.observeProgress().first()
        val liveContent = view.isLiveContent
        // findFragment and requireActivity throw if the view is not in an attached fragment. That
        // cannot be known until runtime, so it should be kept in mind when moving this view.
        pipHandler.updateRemoteActions(
            fragment.requireActivity(),
            remoteActionProvider.buildRemoteActions(
                PipRemoteActionData(
                    playbackState = playbackState,
                    isAdPlaying = isAdPlaying,
                    isLiveVideo = liveContent,
                    context = view.context
                )
            )
        )
    }
}

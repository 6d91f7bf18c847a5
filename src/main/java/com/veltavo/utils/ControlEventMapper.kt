/*
 * Translates control actions from the player controls dispatcher into player events through a
 * single extension function, one event per action.
 */
package com.veltavo.utils

import com.veltavo.playerview.controls.PlayerControlsDispatcher
import com.veltavo.videoplayer.common.events.PlayerEvent

internal object ControlEventMapper {

    fun PlayerControlsDispatcher.ControlAction.toVideoEvent(): PlayerEvent =
        when(this) {
            PlayerControlsDispatcher.ControlAction.Play -> PlayerEvent.Play
            PlayerControlsDispatcher.ControlAction.Pause -> PlayerEvent.Pause
            PlayerControlsDispatcher.ControlAction.Replay -> PlayerEvent.Replay
            is PlayerControlsDispatcher.ControlAction.Seek -> PlayerEvent.Seek
            is PlayerControlsDispatcher.ControlAction.Rewind -> PlayerEvent.Rewind
            is PlayerControlsDispatcher.ControlAction.FastForward -> PlayerEvent.FastForward
            PlayerControlsDispatcher.ControlAction.EnterFullscreen -> PlayerEvent.EnterFullscreen
            PlayerControlsDispatcher.ControlAction.Back -> PlayerEvent.Back
            PlayerControlsDispatcher.ControlAction.CaptionsToggle -> PlayerEvent.CaptionsToggle
            PlayerControlsDispatcher.ControlAction.Next -> PlayerEvent.Next
            PlayerControlsDispatcher.ControlAction.Previous -> PlayerEvent.Previous
            PlayerControlsDispatcher.ControlAction.Close -> PlayerEvent.Close
            PlayerControlsDispatcher.ControlAction.ExitFullscreen -> PlayerEvent.ExitFullscreen
            is PlayerControlsDispatcher.ControlAction.Skip -> {
                // Only intro and recap skips get their own events; any other skip type becomes the
                // generic Skip event.
                when (this.skipType) {
                    PlayerControlsDispatcher.SkipType.SKIP_INTRO -> PlayerEvent.SkipIntro
                    PlayerControlsDispatcher.SkipType.SKIP_RECAP -> PlayerEvent.SkipRecap
                    else -> PlayerEvent.Skip
                }
            }
        }
}

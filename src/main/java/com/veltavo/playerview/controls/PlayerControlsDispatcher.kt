/*
 * Maps each Action to a call on ExoPlayerManager. Play state, stop and mute go straight to the
 * manager. Every seek is wrapped as a USER SeekRequest whose start is the content position read at
 * dispatch. Event values are not acted on; they only pass through a PublishSubject to subscribers
 * of events, who receive only items dispatched after they subscribed. Action and ControlAction are
 * separate types, and nothing here converts one into the other.
 */
package com.veltavo.playerview.controls

import com.veltavo.exoplayer.ExoPlayerManager
import com.veltavo.videoplayer.common.core.PlaybackOrigin
import com.veltavo.videoplayer.common.core.SeekRequest
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Takes the actions of the player controls (buttons, remote keys, skip buttons) and applies them
 * to the player; events that the player view handles itself are passed on through [events].
 */
class PlayerControlsDispatcher(private val exoPlayerManager: ExoPlayerManager) {

    sealed class Action {
        object Play : Action()
        object Pause : Action()
        object PlayPause : Action()
        object Stop : Action()
        object Mute : Action()
        object Fullscreen : Action()
        object CastToggle : Action()
        object Captions : Action()
        object Settings : Action()
        /**
         * The four relative moves default to SKIP_OFFSET_MS, which is 10 seconds.
         */
        class SkipForward(val offsetMs: Long = SKIP_OFFSET_MS) : Action()
        class SkipBackward(val offsetMs: Long = SKIP_OFFSET_MS) : Action()
        class Rewind(val offsetMs: Long = SKIP_OFFSET_MS) : Action()
        class FastForward(val offsetMs: Long = SKIP_OFFSET_MS) : Action()
        class Seek(val positionMs: Long = 0L) : Action()
        class Skip(val endTimeMs: Long, val skipType: SkipType) : Action()
    }

    /** The control actions as the player reports them to its listeners. */
    sealed class ControlAction {
        object Play : ControlAction()
        object Pause : ControlAction()
        object Replay : ControlAction()
        class Seek(val positionMs: Long) : ControlAction()
        class Rewind(val offsetMs: Long) : ControlAction()
        class FastForward(val offsetMs: Long) : ControlAction()
        object EnterFullscreen : ControlAction()
        object ExitFullscreen : ControlAction()
        object Back : ControlAction()
        object Close : ControlAction()
        object CaptionsToggle : ControlAction()
        object Next : ControlAction()
        object Previous : ControlAction()
        class Skip(val endTimeMs: Long, val skipType: SkipType) : ControlAction()
    }

    sealed class Event {
        object BackButtonClicked : Event()
    }

    enum class SkipType { SKIP_INTRO, SKIP_RECAP }

    private val eventSubject = PublishSubject.create<Event>()

    val events: Observable<Event> = eventSubject

    fun dispatch(event: Event) {
        eventSubject.onNext(event)
    }

    fun dispatch(action: Action) {
        // The position is read once before the when, even for actions that do not seek, so every
        // seek starts from the same value.
        val position = exoPlayerManager.getPlayerPositionInContentTimeMs(false)
        // Backward moves are clamped at zero: from position 4,000 ms, Rewind() targets max(0,
        // -6,000) = 0. Forward moves are not clamped against any duration here.
        when (action) {
            Action.Play -> exoPlayerManager.setPlayWhenReady(true)
            Action.Pause -> exoPlayerManager.setPlayWhenReady(false)
            // Plays unless the player exists and is already set to play when ready. With no
            // player, null != true holds, so it requests play.
            Action.PlayPause -> exoPlayerManager.setPlayWhenReady(exoPlayerManager.player?.playWhenReady != true)
            Action.Stop -> exoPlayerManager.stop(true)
            is Action.Rewind -> seek(position, maxOf(0L, position - action.offsetMs))
            is Action.SkipBackward -> seek(position, maxOf(0L, position - action.offsetMs))
            is Action.FastForward -> seek(position, position + action.offsetMs)
            is Action.SkipForward -> seek(position, position + action.offsetMs)
            is Action.Seek -> seek(position, action.positionMs)
            is Action.Skip -> seek(position, action.endTimeMs)
            // Toggles between silence and full volume: any volume above zero becomes 0, and 0
            // becomes 1. A partial volume set earlier is not restored.
            Action.Mute -> exoPlayerManager.player?.let { it.volume = if (it.volume > 0f) 0f else 1f }
            // These actions are accepted and have no player effect in this method.
            Action.Fullscreen, Action.CastToggle, Action.Captions, Action.Settings -> Unit
        }
    }

    private fun seek(fromMs: Long, toMs: Long) {
        // fromMs is the position read in dispatch, so the request records both ends of the jump.
        exoPlayerManager.seek(SeekRequest(fromMs, toMs, PlaybackOrigin.USER))
    }

    private companion object {
        const val SKIP_OFFSET_MS = 10_000L
    }
}

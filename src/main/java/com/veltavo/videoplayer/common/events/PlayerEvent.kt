/*
 * Closed set of player events, all payload-free singletons, so they compare by identity and a
 * `when` over them can be exhaustive. The first group reports player state changes such as
 * loading, buffering, seeking and fullscreen. The group after the existing comment holds viewer
 * control actions.
 */
package com.veltavo.videoplayer.common.events

sealed class PlayerEvent {
    /**
     * Several state events come as start/end or entered/exited pairs.
     */
    object FullscreenEntered : PlayerEvent()
    object Completed : PlayerEvent()
    object Stopped : PlayerEvent()
    object Loaded : PlayerEvent()
    object SeekStarted : PlayerEvent()
    object BufferingEnded : PlayerEvent()
    object Released : PlayerEvent()
    object Muted : PlayerEvent()
    object BufferingStarted : PlayerEvent()
    object FirstFrameRendered : PlayerEvent()
    object Idle : PlayerEvent()
    object FullscreenExited : PlayerEvent()
    object SeekEnded : PlayerEvent()
    object Paused : PlayerEvent()
    object Ready : PlayerEvent()
    object Playing : PlayerEvent()

    // The viewer's actions on the player controls (see ControlEventMapper).
    object Play : PlayerEvent()
    object Pause : PlayerEvent()
    object Replay : PlayerEvent()
    object Seek : PlayerEvent()
    object Rewind : PlayerEvent()
    object FastForward : PlayerEvent()
    object EnterFullscreen : PlayerEvent()
    object ExitFullscreen : PlayerEvent()
    object Back : PlayerEvent()
    object Close : PlayerEvent()
    object CaptionsToggle : PlayerEvent()
    object Next : PlayerEvent()
    object Previous : PlayerEvent()
    object Skip : PlayerEvent()
    object SkipIntro : PlayerEvent()
    object SkipRecap : PlayerEvent()
}

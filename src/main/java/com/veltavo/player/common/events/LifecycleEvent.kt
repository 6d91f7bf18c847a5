/*
 * Lifecycle transitions of the app and player, each sent as a playback event. Every subclass
 * carries the same LifecycleEventParam, so handlers read the release, play and resolve flags the
 * same way whatever the transition. Each event gets its timestamps and session ID from
 * PlaybackEvent.
 */
package com.veltavo.player.common.events

/**
 * The property is open so each data subclass can override it in its primary constructor. That
 * makes the param part of each subclass's equals, hashCode and toString.
 */
sealed class LifecycleEvent(
    open val lifecycleEventParam: LifecycleEventParam
) : PlaybackEvent() {
    data class OnPause(override val lifecycleEventParam: LifecycleEventParam) : LifecycleEvent(lifecycleEventParam)
    data class OnStop(override val lifecycleEventParam: LifecycleEventParam) : LifecycleEvent(lifecycleEventParam)
    data class OnDestroy(override val lifecycleEventParam: LifecycleEventParam) : LifecycleEvent(lifecycleEventParam)
    data class OnResume(override val lifecycleEventParam: LifecycleEventParam) : LifecycleEvent(lifecycleEventParam)
    data class OnStart(override val lifecycleEventParam: LifecycleEventParam) : LifecycleEvent(lifecycleEventParam)
    data class ForegroundEntered(override val lifecycleEventParam: LifecycleEventParam) : LifecycleEvent(lifecycleEventParam)
    data class BackgroundEntered(override val lifecycleEventParam: LifecycleEventParam) : LifecycleEvent(lifecycleEventParam)
}

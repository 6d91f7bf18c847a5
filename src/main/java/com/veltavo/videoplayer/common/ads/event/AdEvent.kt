package com.veltavo.videoplayer.common.ads.event

/** Callbacks of an interactive ad asking the player to act. */
sealed class AdEvent {
    object Click : AdEvent()
    object Close : AdEvent()
    object Complete : AdEvent()
    object Pause : AdEvent()
    object Resume : AdEvent()
    data class Seek(val position: Long) : AdEvent()
}

/** The state of an interactive ad as the player controls see it. */
sealed class InteractiveAdCallbackEvent {
    object Started : InteractiveAdCallbackEvent()
    object Expanded : InteractiveAdCallbackEvent()
    object Collapsed : InteractiveAdCallbackEvent()
    object Clicked : InteractiveAdCallbackEvent()
    object Ended : InteractiveAdCallbackEvent()
    data class Error(val message: String?) : InteractiveAdCallbackEvent()
}

/** The pause ad was shown or went away. */
sealed class PauseAdCallbackEvent {
    object Shown : PauseAdCallbackEvent()
    object Dismissed : PauseAdCallbackEvent()
}

/** The ad events an interactive ad reports when it starts (see AdEventsHub.adStartEvents). */
typealias AdStartEvent = AdEvent

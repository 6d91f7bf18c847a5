/*
 * Holds one session's debug overlay state in Rx subjects: the enable flag as a config stream for
 * trackers and views, and a keyed map of lines rendered into one text stream. Every line change
 * republishes the whole text; switching off empties it.
 */
package com.veltavo.debugoverlay

import com.veltavo.debugoverlay.tracking.TrackingEvent
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * State of one session's debug overlay: whether it is shown and the lines it shows.
 */
class DebugOverlayState : PlayerDebugViewManager, ExtraDebugInfoHelper {

    private val configSubject = BehaviorSubject.createDefault<DebugOverlayConfig>(DebugOverlayConfig.EnableState(false))
    /**
     * Insertion-ordered: replacing an existing key keeps its original place, so lines stay in a
     * stable order on screen.
     */
    private val infos = linkedMapOf<String, TrackingEvent>()
    private val textSubject = BehaviorSubject.createDefault("")

    override val configs: Observable<DebugOverlayConfig> = configSubject

    val enabled: Boolean
        get() = (configSubject.value as? DebugOverlayConfig.EnableState)?.enabled == true

    /** The overlay's text, rebuilt whenever a line changes. */
    val text: Observable<String> = textSubject

    fun setEnabled(enabled: Boolean) {
        // Lines are cleared and an empty text published before the disabled config goes out.
        if (!enabled) clear()
        configSubject.onNext(DebugOverlayConfig.EnableState(enabled))
    }

    @Synchronized
    override fun addInfo(key: String, event: TrackingEvent) {
        infos[key] = event
        publish()
    }

    override fun updatePosition(position: Long?) {
        addInfo("Position", TrackingEvent.Plain(position?.toString() ?: "-"))
    }

    override fun updateCurrentPosition(position: Long) {
        addInfo("CurrentPosition", TrackingEvent.Plain(position.toString()))
    }

    @Synchronized
    private fun clear() {
        infos.clear()
        publish()
    }

    private fun publish() {
        // Example: Position then CurrentPosition gives "Position: 1200\nCurrentPosition: 1300";
        // with no lines the text is an empty string.
        textSubject.onNext(infos.entries.joinToString("\n") { (key, event) -> "$key: ${event.describe()}" })
    }

    private fun TrackingEvent.describe(): String = when (this) {
        is TrackingEvent.Plain -> string
        is TrackingEvent.AudioSegment -> "$startTime-$endTime $url"
        is TrackingEvent.VideoSegment -> "$startTime-$endTime $url"
    }
}

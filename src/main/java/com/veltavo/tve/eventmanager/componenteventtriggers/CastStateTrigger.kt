/*
 * Turns cast callbacks into analytics. A click on the cast control becomes a deferred click event.
 * A move into the connected cast state becomes a Chromecast cast-success video player event plus
 * an Apptentive selection. The last reported state is kept so repeated connected reports are
 * tracked once, and the current screen name from EventTracker can suppress the success event.
 */
package com.veltavo.tve.eventmanager.componenteventtriggers

import com.veltavo.android.events.payloads.VideoPlayerPayload
import com.veltavo.android.events.payloads.enums.CastType
import com.veltavo.tve.apptentive.ApptentiveTracker
import com.veltavo.tve.eventtracker.EventTracker
import com.veltavo.tve.eventtracker.click.model.ClickEventPayload
import com.veltavo.tve.eventtracker.videoplayer.model.VideoPlayerEventModel
import com.veltavo.tve.ui.components.utils.BrowseSource
import com.veltavo.tve.ui.components.utils.ElementType

class CastStateTrigger(
    private val eventManager: EventTracker,
    private val apptentiveEvent: ApptentiveTracker
) : CastEventListener {

    private companion object {
        private const val CAST_STATE_CONNECTED = 4
    }
    /**
     * Starts at -1 so that the very first connected report counts as a change.
     */
    private var lastCastState = -1

    override fun onCastStateChanged(castState: Int) {
        if (castState != lastCastState && castState == CAST_STATE_CONNECTED && isCastAllowed()) {
            val model = VideoPlayerEventModel(
                null,
                castType = CastType.CHROMECAST,
                actionType = VideoPlayerPayload.ActionType.CAST_SUCCESS
            )
            eventManager.trackVideoPlayerEvent(model)
            apptentiveEvent.trackSelected(ElementType.CAST.value)
        }
        // Updated even when the event was suppressed, so staying connected after leaving a video
        // or channel screen fires nothing; for example, reports 2, 4, 4 track a single success.
        lastCastState = castState
    }

    override fun onCastClick() {
        eventManager.trackClickEvent(
            ClickEventPayload(
                element = ElementType.CAST.value,
                immediately = false
            )
        )
    }

    /**
     * Returns false when the current screen name contains the VIDEO or CHANNEL browse source
     * value.
     */
    private fun isCastAllowed(): Boolean {
        val screenName = eventManager.getScreenInfo().screenName
        return !(screenName.contains(BrowseSource.VIDEO.value) ||
            screenName.contains(BrowseSource.CHANNEL.value))
    }
}

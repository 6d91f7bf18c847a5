/*
 * An event carrying the ad's container view and the views to register as friendly obstructions.
 */
package com.ralranex.adtech.ad.ui.event

import android.widget.FrameLayout
import com.veltavo.player.common.events.SenderOverlayEvent
import com.veltavo.player.utils.Clock
import java.lang.ref.WeakReference

/**
 * The container is held weakly so the event does not keep the view alive. A fresh default list is
 * built for each event.
 */
open class AdObstructionEvent(
    senderOverlayId: String,
    timeStamp: Long = Clock.now(),
    val parentContainerView: WeakReference<FrameLayout>,
    val obstructingViews: List<FriendlyObstruction> = getDefaultObstructingViews(),
) : SenderOverlayEvent(senderOverlayId = senderOverlayId, timestampNs = timeStamp)

/*
 * A stateless action type for ad overlay events.
 */
package com.ralranex.adtech.ad.ui.event

import com.veltavo.player.ui.common.events.OverlayEvent

/**
 * It has no fields, so instances compare by identity.
 */
class AdUiEventAction : OverlayEvent

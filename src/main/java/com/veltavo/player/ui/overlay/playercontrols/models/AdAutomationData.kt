/*
 * Holds an ad's start time and duration as Longs, serializable by kotlinx.serialization.
 */
package com.veltavo.player.ui.overlay.playercontrols.models

import kotlinx.serialization.Serializable

@Serializable
internal data class AdAutomationData(val adStartTime: Long, val adDuration: Long)

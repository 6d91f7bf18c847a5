/*
 * Encodes AdAutomationData as a JSON string using the default Json instance.
 */
package com.veltavo.player.ui.overlay.playercontrols.models

import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

internal fun AdAutomationData.toJson(): String = Json.encodeToString(this)

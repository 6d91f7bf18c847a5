/*
 * Limits device kinds to three singleton objects, each fixed to one name string.
 */
package com.veltavo.tve.data.model

import kotlinx.serialization.Serializable

@Serializable
sealed class DeviceType(open val name: String) {
    object Mobile : DeviceType("mobile")

    object SetTopBox : DeviceType("settop")

    object Tablet : DeviceType("tablet")
}

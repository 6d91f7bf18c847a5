package com.veltavo.android.events.payloads.enums

import com.google.gson.annotations.SerializedName

/**
 * App states whose start and end are reported.
 */
enum class StateNameType {
    @SerializedName("pip")
    PIP,
}

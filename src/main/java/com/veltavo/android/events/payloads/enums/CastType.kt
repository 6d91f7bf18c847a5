package com.veltavo.android.events.payloads.enums

import com.google.gson.annotations.SerializedName

/**
 * The kind of cast session a playback runs in.
 */
enum class CastType {
    @SerializedName("chromecast")
    CHROMECAST,
}

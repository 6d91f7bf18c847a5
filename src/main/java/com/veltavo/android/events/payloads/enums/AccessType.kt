package com.veltavo.android.events.payloads.enums

import com.google.gson.annotations.SerializedName

/**
 * Whether the viewer may play a piece of content.
 */
enum class AccessType {
    @SerializedName("accessible")
    ACCESSIBLE,

    @SerializedName("locked")
    LOCKED,

    @SerializedName("notAuthorized")
    NOT_AUTHORIZED,
}

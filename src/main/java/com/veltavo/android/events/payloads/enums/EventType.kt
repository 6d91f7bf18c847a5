package com.veltavo.android.events.payloads.enums

import com.google.gson.annotations.SerializedName

/**
 * The type of a discovery event, as the events endpoint names it.
 */
enum class EventType {
    @SerializedName("account")
    ACCOUNT,

    @SerializedName("authentication")
    AUTHENTICATION,

    @SerializedName("browse")
    BROWSE,

    @SerializedName("interaction")
    INTERACTION,

    @SerializedName("purchase")
    PURCHASE,

    @SerializedName("session")
    SESSION
}

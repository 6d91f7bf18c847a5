/*
 * Lists each event type under the name Gson writes for it. Each payload class reports one of these
 * through its type property, for example ChapterPayload with CHAPTER. The beacon payloads,
 * AmazonA9Payload among them, share BEACON.
 */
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
    SESSION,

    @SerializedName("ad")
    AD,

    /**
     * Written in camel case as "adBreak", like USER_PROFILE as "userProfile" and VIDEO_PLAYER as
     * "videoPlayer".
     */
    @SerializedName("adBreak")
    AD_BREAK,

    @SerializedName("beacon")
    BEACON,

    @SerializedName("chapter")
    CHAPTER,

    @SerializedName("consents")
    CONSENTS,

    @SerializedName("error")
    ERROR,

    @SerializedName("playback")
    PLAYBACK,

    @SerializedName("search")
    SEARCH,

    @SerializedName("state")
    STATE,

    @SerializedName("userProfile")
    USER_PROFILE,

    @SerializedName("videoPlayer")
    VIDEO_PLAYER,
}

package com.veltavo.tve.eventmanager

/** Screen names by kind; event screen names start with these values. */
enum class ScreenType(val value: String) {
    SHOW("show"),
    SHOWS("shows"),
    CHANNEL("channel"),
    PLAYLIST("playlist"),
    NETWORK("network"),
    VIDEO("video"),
    MY_LIST("my-list")
}

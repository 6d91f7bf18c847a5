package com.veltavo.tve.ui.components.utils

/**
 * Screen names the analytics events carry; screen URIs are matched against these values by
 * substring (video, channel, search).
 */
enum class BrowseSource(val value: String) {
    ABOUT("about"),
    ACCOUNT("account"),
    ACTIVATION("activation"),
    APPINFO("app info"),
    CHANNEL("channel"),
    CMP_LIGHT("cmp light"),
    HOME("home"),
    LIVE("live"),
    LOGIN("login"),
    NOTIFICATIONS("notifications"),
    PLAYER_ERROR_PAGE("player error page"),
    SEARCH("search"),
    SHOW("show"),
    SHOWS("shows"),
    SIGNINSUCCESS("sign in success"),
    SPLASH("splash"),
    VIDEO("video"),
    WATCHLIVE("watch live"),
    WELCOME("welcome")
}

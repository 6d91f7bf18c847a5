package com.veltavo.tve.deeplink

/** The screens a routed link opens, as DeeplinkViewModel emits them to the splash. */
enum class DeepLinkPageType(val value: String) {
    HOME("home"),
    SHOW("show"),
    LIVE("live"),
    SEARCH("search"),
    ACCOUNT("account"),
    MYLIST("my-list"),
    LOGIN("login"),
    OPTINPUSH("optin-push"),
    HOME_PAGE("home-page"),
    DEEPLINK_PAGE("deeplink-page"),
    AUTHENTICATION("authentication"),
    SHOW_DETAIL_PAGE("show-detail-page"),
    VIDEO_PLAYER("video-player"),
    LIVE_PLAYER("live-player"),
    PLAYLIST_PAGE("playlist-page")
}

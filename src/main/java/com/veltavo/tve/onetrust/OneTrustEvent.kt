package com.veltavo.tve.onetrust

/** What the user did in the OneTrust consent UI. */
enum class OneTrustEvent {
    INIT_PREFERENCE_CENTER,
    BANNER_CLICKED_ACCEPT_ALL,
    PREFERENCE_CENTER_ACCEPT_ALL,
    PREFERENCE_CENTER_CONFIRM_CHOICES,
    HIDE_PREFERENCE_CENTER
}

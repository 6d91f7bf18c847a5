package com.veltavo.tve.ui.components.utils

/** How an error was shown to the user, as the error payloads name it. */
enum class ErrorLayout(val value: String) {
    FULLSCREEN("fullscreen"),
    NATIVEMESSAGEPOPUP("native message popup"),
    TOAST("toast")
}

package com.veltavo.mux.model

/**
 * A configured value that may be unset; for the page type it also says whether the player shows
 * full screen or embedded.
 */
enum class ConfigValueState {
    UNSET,
    FULLSCREEN,
    EMBEDDED
}

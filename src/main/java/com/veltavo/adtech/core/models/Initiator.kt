package com.veltavo.adtech.core.models

/**
 * Who asked for a seek.
 */
enum class Initiator {
    APP,
    PLAYER,
    PLUGIN,
    USER
}

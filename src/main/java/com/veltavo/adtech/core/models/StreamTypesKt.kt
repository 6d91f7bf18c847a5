package com.veltavo.adtech.core.models

/**
 * True only for the two live-style stream types; every other stream type returns false.
 */
fun StreamType.isStartoverOrSimulcast(): Boolean {
    return this == StreamType.STARTOVER || this == StreamType.SIMULCAST
}

/*
 * Tells whether a stream type is either STARTOVER or SIMULCAST.
 */
package com.veltavo.adtech.core.models

fun StreamType2.isStartoverOrSimulcast(): Boolean {
    return this == StreamType2.STARTOVER || this == StreamType2.SIMULCAST
}

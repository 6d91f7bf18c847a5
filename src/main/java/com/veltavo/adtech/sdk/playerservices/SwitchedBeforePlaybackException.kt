/*
 * Signals a switch to the next stream before playback started.
 */
package com.veltavo.adtech.sdk.playerservices

internal class SwitchedBeforePlaybackException : SdkException() {
    override val message: String
        get() = "Player switched to next stream before playback start"
}

/*
 * Signals that the player exited before playback started, with fixed message.
 */
package com.veltavo.adtech.sdk.playerservices

internal class ExitedBeforePlaybackException : SdkException() {
    override val message: String
        get() = "Player exited before playback start"
}

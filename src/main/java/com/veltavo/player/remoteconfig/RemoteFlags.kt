package com.veltavo.player.remoteconfig

/**
 * The remote on/off switches for the player's device-specific fixes.
 */
data class RemoteFlags(
    val fix3049Enabled: Boolean,
    val fix3470Enabled: Boolean,
    val fix3742Enabled: Boolean,
    val fix3744Enabled: Boolean,
    val fixGenericExceptionEnabled: Boolean
) {
    /*
     * The readers ErrorRecoveryManager uses. Only the generic codec-exception fix names its error;
     * which numbered fix gates the codec-reset retry and which the audio-route retry is not told
     * anywhere in the tree: 3742 and 3744 are assumed.
     */
    fun isCodecRetryEnabled(): Boolean = fixGenericExceptionEnabled

    fun isCodecResetRetryEnabled(): Boolean = fix3742Enabled

    fun isAudioRouteRetryEnabled(): Boolean = fix3744Enabled
}

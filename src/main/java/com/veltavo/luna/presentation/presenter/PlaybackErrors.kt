package com.veltavo.luna.presentation.presenter

import com.veltavo.luna.mappers.PlayerErrorMapper
import com.veltavo.sonicclient.rx.SonicException
import com.veltavo.videoplayer.common.core.PlaybackState
import com.veltavo.videoplayer.common.errors.PlayerError

/**
 * The player error a failed playback stands for: a Sonic failure behind it (for instance a
 * missing package, which asks for a purchase) is mapped by [PlayerErrorMapper]; anything else
 * is a plain video error named by the player's error code.
 */
fun PlaybackState.VideoError.toPlayerError(): PlayerError {
    val sonic = generateSequence<Throwable>(exception) { it.cause }.filterIsInstance<SonicException>().firstOrNull()
    return sonic?.let { PlayerErrorMapper().mapRxError(it) }
        ?: PlayerError.VideoError(message ?: playerErrorType.toString())
}

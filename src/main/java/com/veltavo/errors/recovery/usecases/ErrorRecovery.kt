package com.veltavo.errors.recovery.usecases

import android.os.Handler
import android.os.Looper
import com.veltavo.errors.recovery.ErrorRecoveryUseCaseRegistrar
import com.veltavo.errors.recovery.PlaybackErrorRecovery
import com.veltavo.exoplayer.ExoPlayerManager
import com.veltavo.videoplayer.BehaviorStateHolder
import com.veltavo.videoplayer.common.core.PlaybackState

/**
 * The session's playback error recovery: re-prepares the player on the main thread.
 */
internal class ErrorRecovery(
    exoPlayerWrapper: ExoPlayerManager,
    playerStateEvent: BehaviorStateHolder<PlaybackState>,
    errorRecoveryUseCaseRegistrar: ErrorRecoveryUseCaseRegistrar
) : PlaybackErrorRecovery(exoPlayerWrapper, playerStateEvent, errorRecoveryUseCaseRegistrar, Handler(Looper.getMainLooper()))

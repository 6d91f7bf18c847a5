package com.veltavo.tve.presentation.viewmodel

import com.google.android.gms.cast.framework.CastState

/**
 * Maps a cast framework state code to the state shown by the cast button.
 */
internal fun toCastButtonState(status: Int): CastButtonViewModel.CastButtonState = when (status) {
    // Any cast state code other than these three, including NO_DEVICES_AVAILABLE, hides the button
    // through UNAVAILABLE.
    CastState.NOT_CONNECTED -> CastButtonViewModel.CastButtonState.NOT_CONNECTED
    CastState.CONNECTING -> CastButtonViewModel.CastButtonState.CONNECTING
    CastState.CONNECTED -> CastButtonViewModel.CastButtonState.CONNECTED
    else -> CastButtonViewModel.CastButtonState.UNAVAILABLE
}

package com.veltavo.tve.presentation

/**
 * Screen states as singleton objects, so they are compared by identity and a when over them can be
 * exhaustive.
 */
sealed class ScreenState() {
    object Loaded : ScreenState()
    object Error : ScreenState()
    object UpdateRequired : ScreenState()
    object NetworkError : ScreenState()
    object Starting : ScreenState()
    object GeoBlocked : ScreenState()
    object StateVariantG : ScreenState()
    object Loading : ScreenState()
    object StateVariantI : ScreenState()
    object StateVariantJ : ScreenState()
}

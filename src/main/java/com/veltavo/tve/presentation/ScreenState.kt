package com.veltavo.tve.presentation

sealed class ScreenState() {
    object StateVariantA : ScreenState()
    object StateVariantB : ScreenState()
    object StateVariantC : ScreenState()
    object StateVariantD : ScreenState()
    object StateVariantE : ScreenState()
    object StateVariantF : ScreenState()
    object StateVariantG : ScreenState()
    object StateVariantH : ScreenState()
    object StateVariantI : ScreenState()
    object StateVariantJ : ScreenState()
}

/*
 * A one-argument callback that clears the ExtraOverlayState handed to it. A null state is
 * accepted, and the safe call skips it.
 */
package com.veltavo.di

import com.veltavo.overlay.extraoverlay.ExtraOverlayState
import kotlin.Unit
import kotlin.jvm.internal.Lambda

class ExtraOverlayReleaser : Lambda<Unit>(1), (ExtraOverlayState?) -> Unit {
    override fun invoke(state: ExtraOverlayState?) {
        state?.clear()
    }

    companion object {
        val instance = ExtraOverlayReleaser()
    }
}

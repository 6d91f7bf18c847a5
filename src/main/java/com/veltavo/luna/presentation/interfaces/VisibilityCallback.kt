/*
 * Module-internal single-method callback told when visibility switches on or off.
 */
package com.veltavo.luna.presentation.interfaces

internal fun interface VisibilityCallback {
    fun onVisibilityChanged(visibility: Boolean)
}

/*
 * Callback that receives the new keyboard visibility state.
 */
package com.veltavo.tve

interface KeyboardVisibilityListener {
    fun onKeyboardVisibilityChanged(isVisible: Boolean)
}

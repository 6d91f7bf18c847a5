/*
 * Process-wide flag that starts true, and both queries return that same value.
 */
package com.veltavo.utils.lifecycle

object ForegroundState {

  private var foreground = true

  fun isForeground(): Boolean {
    return foreground
  }

  fun isVisible(): Boolean {
    return foreground
  }
}

/*
 * A single process-wide mutable flag, false until something sets it.
 */
package com.veltavo.player.config

object ConfigFlags {
    var enabled: Boolean = false
}

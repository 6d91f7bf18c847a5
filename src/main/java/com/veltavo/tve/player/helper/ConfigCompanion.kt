/*
 * An empty interface whose empty companion object extension functions can target.
 */
package com.veltavo.tve.player.helper

interface ConfigCompanion {
    companion object
}

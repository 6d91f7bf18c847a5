/*
 * A single query deciding whether playback may use mobile data.
 */
package com.veltavo.player.utils.connectivity

interface MobileDataPolicy {
    fun isMobileDataAllowed(): Boolean
}

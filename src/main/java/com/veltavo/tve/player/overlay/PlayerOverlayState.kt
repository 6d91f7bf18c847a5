/*
 * What a partner-logo view reads: plain strings for the logo URL and text, LiveData for the rest.
 */
package com.veltavo.tve.player.overlay

import androidx.lifecycle.LiveData

interface PlayerOverlayState {
    fun getLogoUrl(): String
    fun getLogoVisible(): LiveData<Boolean>
    fun getLogoText(): String
    fun getLogoEnabled(): LiveData<Boolean>
    fun getMetaDataVisible(): LiveData<Boolean>
}

/*
 * Read-only LiveData that a metadata view binds to for its visibility, title and subtitle.
 */
package com.veltavo.tve.player.overlay

import androidx.lifecycle.LiveData

interface MetaDataState {
    fun getVisible(): LiveData<Boolean>
    fun getTitle(): LiveData<String>
    fun getSubtitle(): LiveData<String>
}

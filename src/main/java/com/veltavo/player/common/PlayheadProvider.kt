/*
 * Contract for any source that can report the current playhead as PlayheadData.
 */
package com.veltavo.player.common

import com.veltavo.player.common.models.PlayheadData

interface PlayheadProvider {
    fun getPlayheadData(): PlayheadData
}

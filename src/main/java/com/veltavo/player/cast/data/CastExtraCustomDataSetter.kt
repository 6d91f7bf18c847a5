package com.veltavo.player.cast.data

/**
 * Adds entries to the custom data sent to the cast receiver with every load.
 */
interface CastExtraCustomDataSetter {
    fun addExtraCustomData(extraCustomData: Map<String, Any>)
}

/*
 * Sealed event type a module emits: either a decoded ad event or an error carrying its message
 * text.
 */
package com.veltavo.adtech.adsparx.module

import com.veltavo.adtech.adsparx.models.AdEvent
import com.veltavo.adtech.core.models.Event

sealed class ModuleEvent : Event {
    data class MessageData(
        val data: AdEvent
    ) : ModuleEvent()

    data class Error(
        val errorMsg: String,
        val messageDataString: String
    ) : ModuleEvent()
}

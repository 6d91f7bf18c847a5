/*
 * Turns UI event names into Apptentive event strings and sends them through an ApptentiveBridge.
 * The bridge is resolved from Koin's root scope, so Koin must already be started when this class
 * is constructed.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.veltavo.tve.apptentive

import org.koin.core.component.KoinComponent

class ApptentiveTracker: KoinComponent {

    /**
     * The scope is captured at construction, but the bridge is fetched from it only on the first
     * getBridge call.
     */
    private val bridge: Lazy<ApptentiveBridge> = getKoin().scopeRegistry.rootScope.let { scope ->
        lazy<ApptentiveBridge> { scope.get(ApptentiveBridge::class, null, null) }
    }

    fun getBridge(): ApptentiveBridge {
        return bridge.value
    }
    
    companion object
    
    fun trackSelected(event: String) {
        val formatted = event.lowercase().replace(" ", "_") + "_selected"
        getBridge().engage(formatted)
    }
    
    fun trackListChange(removed: Boolean, event: String) {
        // Example: (true, "Watch Later") becomes "watch_later_removed_from_list".
        val formatted = event.lowercase().replace(" ", "_") + if(removed) "_removed_from_list" else "_added_to_list"
        getBridge().engage(formatted)
    }

}

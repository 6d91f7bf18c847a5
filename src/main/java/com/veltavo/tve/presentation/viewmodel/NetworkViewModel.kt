/*
 * Keeps the selected network position, starting at 1, and sends a network-selection event through
 * TrackerRegistry for each network name chosen.
 */
package com.veltavo.tve.presentation.viewmodel

import androidx.lifecycle.ViewModel
import com.veltavo.tve.eventmanager.TrackerRegistry
import com.veltavo.tve.eventmanager.events.EventFactory

class NetworkViewModel(private val tveAppAnalytics: TrackerRegistry) : ViewModel() {

    companion object

    var selectedIndex = 1

    fun trackNetworkSelection(networkName: String) {
        tveAppAnalytics.dispatch(EventFactory.createNetworkEvent(networkName))
    }
}

package com.veltavo.tve.eventtracker.common.managers

/**
 * The network (brand flavour) the events are tracked under; set once when the event plugin is
 * installed. This app is one network, so every screen belongs to it and its tracking code is the
 * network's.
 */
object FlavorNetworkManager {
    private var flavorNetwork: String = ""

    fun setFlavorNetwork(network: String) {
        flavorNetwork = network
    }

    fun getFlavorNetwork(screenName: String): String = flavorNetwork

    fun getTrackingCode(): String = flavorNetwork
}

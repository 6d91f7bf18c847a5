package com.veltavo.adtech.common.network

import io.reactivex.subjects.BehaviorSubject

/**
 * Interface for components that can provide network state information.
 * 
 * This interface defines the contract for network state sources and provides
 * a reactive subject for network state changes.
 */
interface NetworkStateSource {
    /**
     * The network state subject that emits network connectivity changes.
     * This is a hot observable that can be subscribed to for network state updates.
     */
    val networkStateSubject: BehaviorSubject<NetworkState>
}

package com.veltavo.adtech.sdk.branelio.adapter

import com.veltavo.adtech.sdk.branelio.adapter.events.AdEvent
import io.reactivex.subjects.PublishSubject

/**
 * An adapter to communicate with the BraneLio SDK. Defines an interface to communication between the app (SDK) and the BraneLio SDK.
 */
interface BraneLioBridge {

    /**
     * An Observable type to be notified of events as they occur
     */
    val events: PublishSubject<AdEvent>

    /**
     * Load a BraneLio ad definition into the BraneLio SDK
     */
    fun loadDefinition(definition: String)

    /**
     * Required cleanup for the BraneLio SDK
     */
    fun release()
}

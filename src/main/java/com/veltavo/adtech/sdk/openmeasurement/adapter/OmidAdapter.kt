/*
 * Contract for an Open Measurement bridge that is fed through a published event subject and then
 * released.
 */
package com.veltavo.adtech.sdk.openmeasurement.adapter

import com.veltavo.adtech.sdk.openmeasurement.models.MeasurementEvent

interface OmidAdapter {
    fun observeEvents()
    fun getEventSubject(): io.reactivex.subjects.PublishSubject<MeasurementEvent>
    fun release()
}

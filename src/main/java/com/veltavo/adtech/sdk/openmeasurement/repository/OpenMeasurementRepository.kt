package com.veltavo.adtech.sdk.openmeasurement.repository

import io.reactivex.Single as c0

/**
 * Source of the measurement script text, loaded from a given URL.
 */
interface OpenMeasurementRepository {
    fun getOmidJs(url: String): c0<String>
}

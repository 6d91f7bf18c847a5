/*
 * Contract for fetching a script as text from a caller-supplied URL.
 */
package com.veltavo.adtech.sdk.openmeasurement.repository

import io.reactivex.Single

interface OpenMeasurementRepository {
    fun getOmidJs(url: String): Single<String>
}

/*
 * Sends one beacon URL, reporting through a Single whether it went.
 */
package com.veltavo.adtech.sdk.viewability

import io.reactivex.Single

public interface ViewabilityRequester {
    public fun sendBeacon(url: String): Single<Boolean>
}

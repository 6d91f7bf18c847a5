/*
 * What a coordinator publishes: a timeline stream and a stream of untyped output events.
 */
package com.veltavo.adtech.core.coordinator

import com.veltavo.adtech.core.models.timeline.Timeline as Timeline2
import io.reactivex.Observable

interface CoordinatorOutputs {
    val timeline: Observable<Timeline2>
    val outputEvents: Observable<Any>
}

package com.veltavo.adtech.core.models

import io.reactivex.subjects.PublishSubject

/**
 * An extension method to make it easier for different components to publish events to
 * corresponding subjects.
 */
fun <T : Event> T.publish(publisher: PublishSubject<T>) {
    // Hands the event straight to the subject's subscribers.
    publisher.onNext(this)
}

/*
 * Sends each published user ID to every wrapped publisher, in list order.
 */
package com.veltavo.tve.domain.publisher

class CompositeUserPublisher(private val publishers: List<UserPublisher>) : GroupUserPublisher {

    /**
     * An empty list does nothing; if one publisher throws, the ones after it are skipped.
     */
    override fun publish(userId: String) {
        publishers.forEach { it.publish(userId) }
    }
}

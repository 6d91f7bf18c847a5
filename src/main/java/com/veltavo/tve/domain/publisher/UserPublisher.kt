/*
 * Contract for receivers that CompositeUserPublisher combines and calls for each published user
 * ID.
 */
package com.veltavo.tve.domain.publisher

interface UserPublisher {
    fun publish(userId: String)
}

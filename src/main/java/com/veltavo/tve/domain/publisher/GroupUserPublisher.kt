/*
 * Contract for publishing a user ID, which CompositeUserPublisher implements to fan out to several
 * publishers.
 */
package com.veltavo.tve.domain.publisher

interface GroupUserPublisher {
    fun publish(userId: String)
}

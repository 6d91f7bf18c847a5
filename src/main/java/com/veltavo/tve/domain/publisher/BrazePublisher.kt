/*
 * Publishes a user ID by handing it to BrazeManager through applySonicId.
 */
package com.veltavo.tve.domain.publisher

import com.veltavo.tve.braze.BrazeManager

class BrazePublisher(private val brazeManager: BrazeManager) : UserPublisher {
    override fun publish(userId: String) {
        brazeManager.applySonicId(userId)
    }
}

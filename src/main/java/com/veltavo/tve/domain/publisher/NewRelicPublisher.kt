/*
 * Publishes a user ID by setting it as the New Relic agent's user ID.
 */
package com.veltavo.tve.domain.publisher

import com.newrelic.agent.android.NewRelic

class NewRelicPublisher : UserPublisher {
    override fun publish(userId: String) {
        NewRelic.setUserId(userId)
    }
}

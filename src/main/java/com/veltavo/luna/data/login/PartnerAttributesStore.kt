package com.veltavo.luna.data.login

import com.veltavo.luna.data.LunaPersistentStore
import com.veltavo.luna.data.models.PartnerAttribute
import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
/**
 * Stores the partner attributes.
 *
 * @param lunaPersistentStore The persistent store.
 */
class PartnerAttributesStore(
    private val lunaPersistentStore: LunaPersistentStore
) {
    /**
     * Clears the partner attributes.
     */
    fun clearPartnerAttributes() {
        lunaPersistentStore.remove(PARTNER_ATTRIBUTES_KEY)
    }

    /**
     * Fetches the partner attributes.
     *
     * @return The partner attributes list.
     */
    fun getPartnerAttributes(): List<PartnerAttribute> {
        // A missing key and an empty stored string both yield an empty list, and Gson is not
        // called for either.
        val cachedPartnerAttributes = lunaPersistentStore.getString(PARTNER_ATTRIBUTES_KEY, "")
            .takeIf { it.isNotEmpty() }
            ?.let { GsonInstrumentation.fromJson<List<PartnerAttribute>>(Gson(), it, PartnerAttributeListType().type) }

        // Callers never receive null, even if Gson returns null for the stored text.
        return cachedPartnerAttributes ?: emptyList()
    }

    /**
     * Stores partner attributes.
     *
     * @param value The new partner attributes.
     */
    fun setPartnerAttributes(value: List<PartnerAttribute>) {
        // An empty list removes the key instead of storing "[]". Reads give an empty list in both
        // cases.
        if (value.isEmpty()) {
            clearPartnerAttributes()
        } else {
            // Written with putObject and read back as a JSON string in getPartnerAttributes, so
            // the two must keep the same format.
            lunaPersistentStore.putObject(PARTNER_ATTRIBUTES_KEY, value)
        }
    }

    private companion object {
        /**
         * The partner attributes store key.
         */
        const val PARTNER_ATTRIBUTES_KEY = "PARTNER_ATTRIBUTES_KEY"
    }
}

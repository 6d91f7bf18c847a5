/*
 * Describes the search_used analytics event, which has an empty property object.
 */
package com.veltavo.tve.braze

import org.json.JSONObject

class SearchUsedEvent : BrazeEvent() {
    private val eventName = "search_used"

    override fun getEventName(): String = eventName

    override fun buildProperties(): JSONObject = JSONObject()
}

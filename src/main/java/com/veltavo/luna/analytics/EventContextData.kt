package com.veltavo.luna.analytics

/**
 * Where an analytics event happened (e.g. the page load request it belongs to).
 */
interface EventContextData {
    fun getPageRoute(): String
}

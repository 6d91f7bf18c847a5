/*
 * Base for all events: a tag key plus string parameters.
 */
package com.veltavo.luna.analytics

open class BaseEvent(val key: String, open val value: Map<String, String>)

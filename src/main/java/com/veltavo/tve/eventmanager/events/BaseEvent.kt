/*
 * Sealed, so its direct subclasses must share this package and module.
 */
package com.veltavo.tve.eventmanager.events

sealed class BaseEvent : AnalyticsEvent()

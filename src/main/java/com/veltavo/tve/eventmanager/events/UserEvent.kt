package com.veltavo.tve.eventmanager.events

/**
 * Base class for all events from a user
 */
sealed class UserEvent : AnalyticsEvent()

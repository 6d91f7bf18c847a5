package com.veltavo.tve.eventmanager.events

/**
 * Base class for all events consumed by the Event Manager
 */
sealed class AnalyticsEvent

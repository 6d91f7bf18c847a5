package com.veltavo.adtech.core.models

/**
 * A marker interface for events.
 */
interface Event

package com.veltavo.android.events.payloads.interfaces

import java.io.Serializable

/**
 * A consent carried by an event.
 */
interface IConsent : Serializable

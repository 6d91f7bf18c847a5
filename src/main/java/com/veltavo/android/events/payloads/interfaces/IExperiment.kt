package com.veltavo.android.events.payloads.interfaces

import java.io.Serializable

/**
 * An experiment carried by an event.
 */
interface IExperiment : Serializable

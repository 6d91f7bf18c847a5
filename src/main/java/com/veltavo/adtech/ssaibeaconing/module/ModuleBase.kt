package com.veltavo.adtech.ssaibeaconing.module

import com.veltavo.adtech.core.models.Event

/**
 * All the events that can be triggered from this module will extend the ModuleBase class. Use
 * nested subclasses to represent any events specific to this module.
 */
sealed class ModuleBase : Event

/*
 * Sealed marker type with no members; implementations must share this package and module.
 */
package com.veltavo.tve.eventmanager.screeneventtriggers

sealed interface ScreenEventTrigger

package com.veltavo.player.errors.recovery

/**
 * Represents the outcome of an attempt to recover from an error.
 * This class encapsulates information about whether the error was successfully handled and
 * if the error (or its context) should be reported to backend systems.
 *
 * @property handled Indicates whether the error was successfully handled and potentially
 * recovered from or if the intervention failed to resolve the error.
 * @property shouldBeReported Indicates if the error is significant enough to warrant reporting
 * to backend systems. This can be `true` even if the error was handled, depending on the
 * severity or frequency of the error.
 */
class RecoveryOutcome(val handled: Boolean = true, val shouldBeReported: Boolean = false)

/** Whether the use case took the error on (property name the recovery manager reads). */
val RecoveryOutcome.isHandled: Boolean
    get() = handled

/*
 * Sealed event type whose one case, Idle, serves as a valueless signal.
 */
package com.veltavo.presenter

sealed class PlayerEvent {
    object Idle : PlayerEvent()
}

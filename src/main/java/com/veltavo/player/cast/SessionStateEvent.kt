/*
 * Connection states of a cast session, compared by runtime class only.
 */
package com.veltavo.player.cast

sealed class SessionStateEvent {
    class Connecting : SessionStateEvent()
    class Connected : SessionStateEvent()
    class NoDevicesAvailable : SessionStateEvent()
    class NotConnected : SessionStateEvent()
    /**
     * Any two instances of the same subclass are equal, so Connected() == Connected() is true
     * while Connected() == Connecting() is false.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this.javaClass != other.javaClass) return false
        return true
    }

    /**
     * Hashing by class keeps this consistent with equals.
     */
    override fun hashCode(): Int {
        return this.javaClass.hashCode()
    }
}

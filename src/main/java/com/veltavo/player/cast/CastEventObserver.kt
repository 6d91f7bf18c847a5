/*
 * Marker interface with no members, implemented by the cast event observers.
 */
package com.veltavo.player.cast

interface CastEventObserver

/*
 * Declares the cast manager type, adding nothing to CastEventObserver.
 */
package com.veltavo.player.cast

interface CastManager : CastEventObserver

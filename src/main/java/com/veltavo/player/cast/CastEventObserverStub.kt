/*
 * Empty CastEventObserver implementation that adds no state or behavior.
 */
package com.veltavo.player.cast

internal class CastEventObserverStub : CastEventObserver

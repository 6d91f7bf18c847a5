/*
 * Satisfies CastManager purely by delegating to the given castEventObserver.
 */
package com.veltavo.player.cast

class CastManagerStub(
    private val castEventObserver: CastEventObserver
) : CastManager,
    CastEventObserver by castEventObserver

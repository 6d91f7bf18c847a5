/*
 * Exposes an RxJava stream of sender overlay events for subscribers.
 */
package com.veltavo.player.common.events

import io.reactivex.Observable

public interface OverlayEventsProvider {
    public val overlayEventsObservable: Observable<SenderOverlayEvent>
}

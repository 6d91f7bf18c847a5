/*
 * Turns each emitted batch of timed metadata into ModuleEvents, parsing only entries whose
 * schemeId starts with the AdSparx prefix, so an empty or unmatched batch emits nothing. The
 * subscription starts in the constructor and feeds a PublishSubject, so observers see only events
 * emitted after they subscribe.
 */
package com.veltavo.adtech.adsparx.adapter

import com.veltavo.adtech.adsparx.module.AdEventSource
import com.veltavo.adtech.adsparx.module.ModuleEvent
import com.veltavo.adtech.core.models.TimedMetadata
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class AdSparxEventAdapter(
    timedMetadataObservable: Observable<List<TimedMetadata>>
) : AdEventSource {
    override val events: PublishSubject<ModuleEvent> = PublishSubject.create()

    init {
        timedMetadataObservable
            .flatMapIterable { timedMetadata: List<TimedMetadata> ->
                timedMetadata
                    .filter { it.schemeId.startsWith("com.sparx.sdk") }
                    .map {
                        val result = AdSparxJsonParser.extractInBandData(it)
                        val event: ModuleEvent = if (result.isSuccess) {
                            ModuleEvent.MessageData(result.getOrThrow())
                        } else {
                            // A parse failure becomes an Error event carrying the raw payload
                            // instead of terminating the stream.
                            ModuleEvent.Error(errorMsg = "Unable to Parse Json", messageDataString = it.messageData)
                        }

                        event
                    }
            }
            .subscribe(events)
    }
}

/*
 * Creates four EventHolder outputs for ad start events, ad events, booleans and metadata items,
 * and keeps each holder's observable in a private stream field. The holders for ad starts,
 * booleans and metadata are public for emitting, while the ad event holder and all four streams
 * stay private.
 */
package com.veltavo.ads.ssai

import com.veltavo.videoplayer.EventHolder
import com.veltavo.videoplayer.VideoPlayer
import com.veltavo.videoplayer.common.ads.event.AdEvent
import com.veltavo.videoplayer.common.ads.event.AdStartEvent
import com.veltavo.videoplayer.common.metadata.MetadataItems
import com.veltavo.videoplayer.common.plugin.ads.AdPluginEvent
import io.reactivex.Observable

/**
 * Utility class that clarifies the ancestry of all the "output" data streams produced from
 * an [EventHolder] emitting events from a [VideoPlayer].
 */
class AdEventsHub(private val adEventSource: EventHolder<AdPluginEvent>, private val player: VideoPlayer) {

    val adStartEvents: EventHolder<AdStartEvent> = EventHolder()
    private val adEvents: EventHolder<AdEvent> = EventHolder()
    val booleanEvents: EventHolder<Boolean> = EventHolder()
    val metadataEvents: EventHolder<MetadataItems> = EventHolder()

    /**
     * Property initializers run in declaration order, so the holders above already exist when
     * their observables are read here.
     */
    private val adStartStream: Observable<AdStartEvent> = adStartEvents.observable
    private val adEventStream: Observable<AdEvent> = adEvents.observable
    private val booleanStream: Observable<Boolean> = booleanEvents.observable
    private val metadataStream: Observable<MetadataItems> = metadataEvents.observable
}

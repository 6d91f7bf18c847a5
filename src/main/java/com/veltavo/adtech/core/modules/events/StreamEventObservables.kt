package com.veltavo.adtech.core.modules.events

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.observables.ConnectableObservable
import io.reactivex.rxkotlin.switchLatest

/**
 * Initialize a switch map from LoadedInitStreamData to an observable.
 *
 * @param transform Function to map the initial stream data and the events of each stream to an observable.
 * @return Observable
 */
internal fun <T> Observable<BaseEvent>.switchToOutputObservable(
    transform: (LoadedInitStreamData, Observable<BaseEvent>) -> Observable<T>
): Observable<T> =
    this.ofType(LoadedInitStreamData::class.java)
        .switchMap { loadedInitData ->
            this.windowPublishedInitStreamEventsObservable(transform, loadedInitData)
        }

/**
 * Splits the events into windows at each [StreamLifecycleEvent.PlaybackRequest], publishes and connects
 * every window and maps its events with [transform].
 *
 * @param transform Function to map the initial stream data and the events of a window to an observable.
 * @param loadedInitData The initial stream data.
 * @return ObservableSource
 */
private fun <T> Observable<BaseEvent>.windowPublishedInitStreamEventsObservable(
    transform: (LoadedInitStreamData, Observable<BaseEvent>) -> Observable<T>,
    loadedInitData: LoadedInitStreamData
): ObservableSource<T> {
    // Each PlaybackRequest closes the current window and opens a new one, so each stream's events
    // reach transform in a separate observable.
    return this.window(this.ofType(PlayerEvent2.PlaybackRequest::class.java))
        .map { window -> window.publishWindow() }
        .doOnNext { published -> published.connectPublished() }
        .flatMap { individualStreamEvents ->
            individualStreamEventsObservable(transform, loadedInitData, individualStreamEvents)
        }
}

/**
 * Publishing lets transform subscribe to a window several times while the window's source is
 * subscribed once.
 */
private fun Observable<BaseEvent>.publishWindow() =
    publish()

/**
 * Connects the published window as it is emitted, before flatMap subscribes through transform;
 * events emitted between connect and that subscription are not replayed.
 */
private fun ConnectableObservable<BaseEvent>.connectPublished() {
    this.connect()
}

/**
 * The same loadedInitData is passed with every window until the next LoadedInitStreamData replaces
 * it in the outer switchMap.
 */
private fun <T> individualStreamEventsObservable(
    transform: (LoadedInitStreamData, Observable<BaseEvent>) -> Observable<T>,
    loadedInitData: LoadedInitStreamData,
    individualStreamEvents: Observable<BaseEvent>
) = transform.invoke(loadedInitData, individualStreamEvents)

/**
 * Maps each LoadedMetadata to an output observable and flattens the results.
 *
 * @param transform Function to map metadata to an observable.
 * @return Observable
 */
internal fun <T : Any> Observable<BaseEvent>.switchMetadataObservable(
    transform: (LoadedMetadata) -> Observable<T>
): Observable<T> =
    this.ofType(LoadedMetadata::class.java)
        .map(transform)
        .switchLatest()

/**
 * Pairs each LoadedInitStreamData with the LoadedMetadata events of the stream.
 */
internal fun Observable<BaseEvent>.loadedInitStreamPairs(): Observable<Pair<LoadedInitStreamData, LoadedMetadata>> =
    this.ofType(LoadedInitStreamData::class.java).switchMap { loadedInit ->
        this.ofType(LoadedMetadata::class.java)
            .map { loadedMetadata ->
                loadedInit to loadedMetadata
            }
    }

/**
 * Maps each pair of LoadedInitStreamData and LoadedMetadata to an output observable and flattens the results.
 * @param transform Function to map LoadedInitStreamData and LoadedMetadata pair to an observable.
 * @return Observable
 */
internal fun <T : Any> Observable<BaseEvent>.switchInitPairObservable(
    transform: (LoadedInitStreamData, LoadedMetadata) -> Observable<T>
): Observable<T> =
    this.loadedInitStreamPairs()
        .map { (loadedInitStreamData, loadedMetadata) -> transform(loadedInitStreamData, loadedMetadata) }
        .switchLatest()

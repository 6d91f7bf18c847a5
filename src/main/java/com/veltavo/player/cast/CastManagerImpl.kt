/*
 * Implements CastManager by forwarding every CastEventObserver member to the injected
 * castEventObserver through Kotlin interface delegation. It also holds a cast interactor, a media
 * item resolver, a replaying subject for the player's MediaItem and a disposable container.
 */
package com.veltavo.player.cast

import com.veltavo.player.cast.interactor.CastInteractor
import com.veltavo.player.common.models.MediaItem
import com.veltavo.player.playbackinfo.MediaItemResolver
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject

internal class CastManagerImpl(
    private val castInteractor: CastInteractor,
    private val castEventObserver: CastEventObserver,
    private val mediaItemResolver: MediaItemResolver
) : CastManager,
    CastEventObserver by castEventObserver {

    private val playerMediaItemSubject = BehaviorSubject.create<MediaItem>()
    private val compositeDisposable = CompositeDisposable()

    companion object
}

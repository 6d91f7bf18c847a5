package com.veltavo.luna.presentation

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.LifecycleOwner
import com.veltavo.common.isNotNull
import com.veltavo.luna.data.models.Video2
import com.veltavo.luna.presentation.presenter.VideoPlaybackPresenter
import com.veltavo.luna.utils.OrientationListener
import com.veltavo.playerview.DiscoveryPlayerView
import com.veltavo.videoplayer.common.core.FullscreenMode
import com.veltavo.videoplayer.common.core.PlaybackState
import com.veltavo.di.DependencyInjector
import com.veltavo.overlay.extraoverlay.ExtraOverlayState
import com.veltavo.playerview.controls.PlayerControlsDispatcher

/**
 * A [DiscoveryPlayerView] that delegates orientation handling and playback state to a [VideoPlaybackPresenter].
 */
open class VideoContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    videoContainerPresenter: VideoPlaybackPresenter = VideoPlaybackPresenter()
) : DiscoveryPlayerView(context, attrs, defStyleAttr) {

    /**
     * Presenter handling video related logic for the [VideoContainerView].
     */
    private val presenter: VideoPlaybackPresenter = videoContainerPresenter

    /**
     * Function handling orientation changes, kept by the presenter.
     */
    private var screenOrientationChangeHandler: ((Int, Boolean) -> Unit)?
        get() = presenter.orientationListener
        set(value) {
            presenter.orientationListener = value
        }

    /**
     * Sets the orientation of the player.
     * @param[orientation] The desired screen orientation.
     */
    open fun setScreenOrientation(orientation: Int) {
        presenter.setPlayerOrientation(orientation)
    }

    /**
     * Resets the orientation of the player.
     */
    open fun reset() {
        presenter.resetPlayerOrientation()
    }

    /**
     * Passes the flag straight to the presenter, which decides whether this orientation is acted
     * on.
     */
    open fun setOrientationHandling(orientation: OrientationListener.Orientation, shouldHandle: Boolean) {
        presenter.notifyOrientationChanged(orientation, shouldHandle)
    }

    /**
     * Returns whether an orientation change handler is set.
     */
    fun isOrientationHandled() : Boolean {
        // True only when the presenter currently holds a handler; it does not reflect the
        // OrientationListener setting.
        return screenOrientationChangeHandler.isNotNull()
    }

    open val playerEvents: io.reactivex.Observable<FullscreenMode>
        get() = presenter.observeFullscreenMode()

    /**
     * Detaches the presenter's observers on request, as detaching from the window also does.
     */
    fun release() {
        presenter.detachObservers()
    }

    /**
     * Whether the next video is fetched automatically.
     */
    var autoFetchNextVideo: Boolean
        get() = presenter.autoPlayNext
        set(value) {
            presenter.autoPlayNext = value
        }

    /**
     * Whether the up next video is played automatically.
     */
    var autoPlayUpNext: Boolean
        get() = presenter.endCardEnabled
        set(value) {
            presenter.endCardEnabled = value
        }

    /**
     * The subject is the presenter's own instance, so subscribers see every up next video it
     * emits.
     */
    fun getUpNextVideoSubject(): io.reactivex.subjects.PublishSubject<Video2> {
        return presenter.nextVideoSubject
    }


    /**
     * Observers are attached only once the view is on a window, so they track attach and detach
     * and are not held while the view is off screen.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        presenter.attachObservers()
        playerStateWatch = runCatching { getPlayerStateObservable().subscribe { playerState = it } }.getOrNull()
    }

    /**
     * The parent is cleaned up first, then the presenter's observers are removed so nothing
     * reaches a detached view.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        presenter.detachObservers()
        playerStateWatch?.dispose()
    }

    /**
     * The presenter ties this view to the owner's lifecycle; this must be called before playback
     * logic depends on the lifecycle.
     */
    fun setLifecycleOwner(lifecycleOwner: LifecycleOwner) {
        presenter.attachPlayerView(this, lifecycleOwner)
    }

    /**
     * Replaces any earlier handler; there is no way to clear it back to null from outside.
     */
    fun setOrientationChangeHandler(listener: (Int, Boolean) -> Unit) {
        screenOrientationChangeHandler = listener
    }


    private var playerStateWatch: io.reactivex.disposables.Disposable? = null

    /**
     * The last playback state the player reported while the view was attached; Idle until then.
     */
    var playerState: PlaybackState = PlaybackState.Idle
        private set

    /**
     * Pauses playback through the player's control dispatcher.
     */
    fun pausePlayback() {
        runCatching {
            DependencyInjector.getKoin(context).get<PlayerControlsDispatcher>()
                .dispatch(PlayerControlsDispatcher.Action.Pause)
        }
    }

    /**
     * Tells the player whether the activity is in picture-in-picture (the overlays follow it).
     */
    fun dispatchPlayerState(state: PictureInPictureState) {
        runCatching {
            DependencyInjector.getKoin(context).get<ExtraOverlayState>().isPipModeEnabled =
                state == PictureInPictureState.ENABLED
        }
    }
}

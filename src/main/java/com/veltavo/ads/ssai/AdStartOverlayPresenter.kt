/*
 * Drives the ad-start overlay. showOverlay starts a countdown that ticks every second and sets the
 * "Learn More" visibility from AdStartOverlayData. Visibility changes control whether ticks update
 * the view, and going GONE or stopping in the foreground clears the countdown. setPlayer must be
 * called before any tick reaches the view, because the countdown reads the lateinit player. Hide
 * events go to a holder shared through the "playerSession" scope.
 */
package com.veltavo.ads.ssai

import android.view.View
import androidx.lifecycle.LifecycleObserver
import com.veltavo.ads.ssai.AdOverlayContract.AdOverlayView
import com.veltavo.common.datetime.DurationFormatter
import com.veltavo.common.isNotNullOrEmpty
import com.veltavo.di.DependencyInjector
import com.veltavo.di.KoinAware
import com.veltavo.di.KoinScopes
import com.veltavo.overlay.OverlayEvents
import com.veltavo.utils.addToComposite
import com.veltavo.utils.lifecycle.ForegroundState
import com.veltavo.utils.lifecycle.LifecycleObserverRegistry
import com.veltavo.videoplayer.EventHolder
import com.veltavo.videoplayer.common.core.PlayerEvents
import org.koin.core.Koin
import org.koin.core.component.inject
import org.koin.core.qualifier.TypeQualifier
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit
import kotlin.math.abs

/**
 * Logic/Presenter baked by RxJava engine for AdStartOverlayView
 */
internal class AdStartOverlayPresenter(
    val view: AdOverlayView,
    override val koinInstance: Koin = DependencyInjector.getKoin(),
) : AdOverlayContract, KoinAware {
    /**
     * Set only by onVisibilityChanged; while it is false, ticks skip the view.
     */
    private var overlayVisible: Boolean = false
    private lateinit var player: PlayerEvents
    /**
     * Holds only the countdown subscription; clear() keeps the container usable, so startCountdown
     * can add a new subscription later.
     */
    private val disposables = CompositeDisposable()

    /**
     * Resolved lazily from the "playerSession" scope, which is created on first access if it is
     * absent.
     */
    val playerEvents: EventHolder<OverlayEvents.Hide> by getKoin()
        .getOrCreateScope("playerSession", KoinScopes.playerSessionQualifier())
        .inject(TypeQualifier(OverlayEvents.Hide::class))

    private val playbackLifecycle: ForegroundState by inject()

    val lifecycleEvents: LifecycleObserverRegistry by getKoin()
        .getOrCreateScope("playerSession", KoinScopes.playerSessionQualifier())
        .inject()

    override fun setPlayer(player: PlayerEvents) {
        this.player = player
    }

    override fun dispose() {
        disposables.clear()
    }

    override fun observeLifecycle() {
        // Casts the view to LifecycleObserver, so a view that is not LifecycleObserver throws ClassCastException here.
        lifecycleEvents.addObserver(view as LifecycleObserver)
    }

    override fun showOverlay(overlayData: AdOverlayData?) {
        // Any other data type, or a null adEndTimeMs, does nothing, and the "Learn More"
        // visibility then stays as before.
        if (overlayData is AdOverlayData.AdStartOverlayData) overlayData.adEndTimeMs?.let { time ->
            startCountdown(time)
            updateLearnMoreText(overlayData.clickThroughUrl)
        }
    }

    override fun emitHideEvent() {
        playerEvents.emit(OverlayEvents.Hide)
    }

    override fun onVisibilityChanged(visibility: Int) {
        view.applyVisibility(visibility)
        when (visibility) {
            View.VISIBLE -> {
                overlayVisible = true
            }

            View.INVISIBLE -> {
                overlayVisible = false
            }

            View.GONE -> {
                overlayVisible = false
                // GONE also stops the countdown; a later VISIBLE does not restart it until
                // showOverlay runs again.
                dispose()
            }
        }
    }

    fun startCountdown(adEndTimeMs: Long) {
        // Clearing first keeps a single countdown running when showOverlay is called repeatedly.
        disposables.clear()
        // startWith(1L) emits at once, so the text updates without waiting a second. For example,
        // with adEndTimeMs 30000 and position 12500, the view gets 17500 formatted.
        Observable.interval(
            1,
            TimeUnit.SECONDS
        ).startWith(1L)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (overlayVisible) {
                    view.setCountDownText(
                        DurationFormatter.formatDuration(
                            abs(
                                adEndTimeMs - player.getPlaybackPosition(true)
                            )
                        )
                    )
                }
            }.addToComposite(disposables)
    }

    // only show "Learn More" when a clickThroughUrl exists
    fun updateLearnMoreText(clickThroughUrl: String?) {
        // Stored for onLearnMoreClicked; a null or empty URL hides the link.
        this.clickThroughUrl = clickThroughUrl
        view.setLearnMoreTextVisibility(clickThroughUrl.isNotNullOrEmpty())
    }

    /** The click-through page of the ad shown last; null when it has none. */
    private var clickThroughUrl: String? = null

    override fun onLearnMoreClicked() {
        // A null or empty URL makes the click a no-op, which matches the hidden link.
        clickThroughUrl?.takeIf { it.isNotEmpty() }?.let { view.openClickThrough(it) }
    }

    override fun onStop() {
        // Clears only while the playback lifecycle reports foreground; otherwise the countdown
        // keeps running.
        if (playbackLifecycle.isForeground()) {
            dispose()
        }
    }

    companion object
}

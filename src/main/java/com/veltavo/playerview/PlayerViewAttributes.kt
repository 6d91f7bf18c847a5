package com.veltavo.playerview

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import com.veltavo.videoplayer.R

/**
 * Resultant attributes (extracted from XML) of a PlayerView
 */
class PlayerViewAttributes(
    context: Context,
    attrs: AttributeSet?,
) {
    /**
     * Replaced in init from XML or the resource default, as seconds multiplied by 1000.
     */
    var autoHideTimeoutMs = 0
    /**
     * Read in seconds; init turns this default of 5 into 5000 ms when the attribute is absent.
     */
    var showTimeoutMs = 5
    var controlLayoutId = R.layout.player_controls_view
    var bufferingLayoutId = R.layout.player_buffering_view
    var artworkLayoutId = R.layout.player_artwork_view
    var errorLayoutId = R.layout.player_error_view
    /** The ad view's own layout: the ad frame and its controls. */
    var adLayoutId = R.layout.player_ad_view
    var resourceIds: List<Int> = ArrayList()

    var showSubtitles: Boolean = false
    var useArtwork: Boolean = false
    var subtitleBottomPadding: Int = 0
    var enableSubtitleFallback: Boolean = false
    var controllerHideOnTouch: Boolean = true
    var showErrorMessage: Boolean = false
    /**
     * Stored exactly as read, with no conversion to milliseconds unlike the timeouts above.
     */
    var controllerShowTimeout: Int = 10

    var shutterEnabled: Boolean = false
    var keepContentOnReset: Boolean = false

    var hideOnTouch: Boolean = false
    var showBufferingIndicator: Boolean = false
    var controllerAutoShow: Boolean = false

    /**
     * Each property's current value serves as the fallback, so absent attributes keep the declared
     * defaults.
     */
    init {
        // Read the attributes.
        val a = context
            .obtainStyledAttributes(
                attrs,
                R.styleable.DiscoveryMediaPlayerView,
                0,
                0,
            )

        // XML and resource give seconds; for example a value of 3 becomes 3000 ms.
        this.autoHideTimeoutMs =
            a.getInteger(
                R.styleable.DiscoveryMediaPlayerView_autoHideTimeout,
                context.resources.getInteger(R.integer.player_auto_hide_timeout),
            ) * 1000

        // The fallback is the declared 5 seconds, giving 5000 ms when the attribute is missing.
        this.showTimeoutMs =
            a.getInteger(
                R.styleable.DiscoveryMediaPlayerView_showTimeout,
                showTimeoutMs,
            ) * 1000

        this.controlLayoutId =
            a.getResourceId(
                R.styleable.DiscoveryMediaPlayerView_controlLayout,
                controlLayoutId,
            )

        this.artworkLayoutId =
            a.getResourceId(
                R.styleable.DiscoveryMediaPlayerView_artworkLayout,
                artworkLayoutId,
            )

        this.errorLayoutId =
            a.getResourceId(
                R.styleable.DiscoveryMediaPlayerView_errorLayout,
                errorLayoutId,
            )

        this.shutterEnabled =
            a.getBoolean(
                R.styleable.DiscoveryMediaPlayerView_shutterEnabled,
                shutterEnabled,
            )

        this.keepContentOnReset =
            a.getBoolean(
                R.styleable.DiscoveryMediaPlayerView_keepContentOnReset,
                keepContentOnReset,
            )

        this.hideOnTouch =
            a.getBoolean(
                R.styleable.DiscoveryMediaPlayerView_hideOnTouch,
                hideOnTouch,
            )

        this.showBufferingIndicator =
            a.getBoolean(
                R.styleable.DiscoveryMediaPlayerView_showBufferingIndicator,
                showBufferingIndicator,
            )

        this.controllerAutoShow =
            a.getBoolean(
                R.styleable.DiscoveryMediaPlayerView_controllerAutoShow,
                controllerAutoShow,
            )

        // Yields an empty list when the attribute is absent, never null.
        this.resourceIds =
            readResourceIds(
                a,
                R.styleable.DiscoveryMediaPlayerView_resourceIds,
            )

        this.showSubtitles =
            a.getBoolean(
                R.styleable.DiscoveryMediaPlayerView_showSubtitles,
                showSubtitles,
            )

        this.useArtwork =
            a.getBoolean(
                R.styleable.DiscoveryMediaPlayerView_useArtwork,
                useArtwork,
            )

        // Dimension is converted to whole pixels for the current screen density.
        this.subtitleBottomPadding =
            a.getDimensionPixelSize(
                R.styleable.DiscoveryMediaPlayerView_subtitleBottomPadding,
                subtitleBottomPadding,
            )

        this.enableSubtitleFallback =
            a.getBoolean(
                R.styleable.DiscoveryMediaPlayerView_enableSubtitleFallback,
                enableSubtitleFallback,
            )

        this.controllerHideOnTouch =
            a.getBoolean(
                R.styleable.DiscoveryMediaPlayerView_controllerHideOnTouch,
                controllerHideOnTouch,
            )

        this.showErrorMessage =
            a.getBoolean(
                R.styleable.DiscoveryMediaPlayerView_showErrorMessage,
                showErrorMessage,
            )

        this.controllerShowTimeout =
            a.getInt(
                R.styleable.DiscoveryMediaPlayerView_controllerShowTimeout,
                controllerShowTimeout,
            )

        // Recycled after the last read; reading from the array after this call is not allowed.
        a.recycle()
    }

    /**
     * Retrieve the `int` array of resource IDs referenced by the attribute at `styleableId`.
     *
     * @param styleableId - index of the attribute holding the array of resource IDs
     * @return [List<Int>] - List of resource IDs, empty list if the attribute is not defined in the XML
     */
    /**
     * Seek step of the rewind / fast-forward controls; XML gives seconds (default 10).
     */
    var seekStepMs: Long = 10_000L

    /**
     * Near the start and the end of the stream (within this margin) rewind / fast-forward are off
     * and a live stream shows its live label.
     */
    var deadBandMs: Long = 10_000L

    /** Simulcast live streams cannot be paused, so their play/pause button may be hidden. */
    var hidePlayPauseOnSimulcastLive: Boolean = true

    /** How long (seconds) the content rating stays on screen. */
    var contentRatingDismissTimeout: Long = 5L

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.DiscoveryMediaPlayerView, 0, 0)
        seekStepMs = a.getInteger(R.styleable.DiscoveryMediaPlayerView_seekDuration, 10) * 1000L
        a.recycle()
        current = this
    }

    fun seekDuration(): Int = seekStepMs.toInt()

    fun readResourceIds(
        typedArray: TypedArray,
        styleableId: Int
    ): List<Int> {
        val list = ArrayList<Int>()
        // Zero means the attribute is not set, so the list stays empty.
        val ids: Int = typedArray.getResourceId(styleableId, 0)
        if (ids != 0) {
            val a: TypedArray = typedArray.getResources().obtainTypedArray(ids)
            val length: Int = a.length()
            for (i in 0 until length) {
                // An entry that is not a resource reference is added as 0.
                list.add(a.getResourceId(i, 0))
            }
            // The nested array is recycled separately from the outer one.
            a.recycle()
        }
        return list
    }

    companion object {
        private var current: PlayerViewAttributes? = null

        /** The attributes of the player view created last (the one on screen). */
        fun instance(): PlayerViewAttributes = checkNotNull(current) { "No player view has been created" }
    }
}

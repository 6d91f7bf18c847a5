/*
 * Hosts the player's on-screen controls. It inflates the controls layout into itself and takes
 * state providers and action delegates through its bind methods. It then wires LiveData observers
 * and click listeners between those objects and the views. Each bind call observes or wires at
 * once and then stores the object, and onAttachedToWindow observes the stored data bindings again,
 * always with viewLifecycleOwner, which is started on attach and stopped on detach. Ad breaks from
 * the timeline produce placeholder marker views that onLayout places over the time bar's marker
 * rectangles. Layout passes also report the time bar's position, width and bottom padding to the
 * non-playback action delegate.
 */
package com.veltavo.player.ui.overlay.playercontrols

import android.content.Context
import android.content.pm.ActivityInfo
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.doOnLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.media3.ui.TimeBar
import androidx.mediarouter.app.MediaRouteButton
import com.veltavo.player.common.models.timeline.AdBreak
import com.veltavo.player.ui.common.ui.AdMarkerProvider
import com.veltavo.player.ui.common.util.PlayerLifecycleOwner
import com.veltavo.player.ui.common.util.restoreFocus
import com.veltavo.player.ui.overlay.playercontrols.databinding.PlayerControlsBinding
import com.veltavo.player.ui.overlay.playercontrols.models.AdAutomationData as AdBreakRange
import com.veltavo.player.ui.overlay.playercontrols.models.toJson as asContentDescription
import com.veltavo.player.utils.findActivityFromView
import com.veltavo.player.extension.isTelevision
import com.veltavo.player.utils.log.PsdkLogger
import com.google.android.gms.cast.framework.CastButtonFactory

/**
 * Player controls overlay layout that binds the control views to their data bindings
 * and action delegates.
 */
internal class PlayerControlsLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
    private val viewLifecycleOwner: PlayerLifecycleOwner = PlayerLifecycleOwner(),
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes),
    PlayerControlsStateBinder,
    PlayerControlsBinder,
    TimelineBinder,
    TitleDataSourceConsumer,
    OverlayBinder {

    companion object {
        private val TAG: String = PlayerControlsLayout::class.simpleName ?: ""
    }

    init {
        // Focusable with FOCUS_AFTER_DESCENDANTS, so a child control gets focus first and the
        // layout itself takes focus only when no descendant wants it.
        isFocusable = true
        descendantFocusability = FOCUS_AFTER_DESCENDANTS
        setBackgroundColor(ContextCompat.getColor(context, PlayerControlsColorIds.primaryColor))
    }

    /**
     * Last title emitted by the controls container's LiveData; hideIdleControls does nothing while
     * it equals "player_skip_section".
     */
    private var sectionName: String? = null

    /**
     * Each binding and delegate below is null until bound. The bind calls store them, and
     * onAttachedToWindow, the layout reports and the getters read them back. The setters can
     * overwrite or null them without touching observers or listeners that are already registered.
     */
    private var coreControlsDataBinding: PlayerControlsStateProvider? = null
    private var coreControlsActionDelegate: PlayerControlsCallbacks? = null
    private var nonPlaybackControlsDataBinding: PlayerControlsState? = null
    private var nonPlaybackControlsActionDelegate: PlayerControlsActions? = null
    private var controlsContainerDataBindings: PlayerControlsLiveData? = null
    private var controlsContainerActions: PlayerControlsPresenter? = null
    private var metadataDataBinding: TitleDataSource? = null
    private var timebarDataBindings: TimelineStateProvider? = null
    private var timebarActionDelegate: TimelineCallbacks? = null

    /**
     * View references for ad marker placeholders, one view per ad-marker added to this layout.
     *
     * These are set within [setupPlaceholderAdMarkerViews] by adding views to this layout,
     * and removed within [clearPlaceholderAdMarkerViews] by removing views from this layout.
     */
    private var placeholderAdMarkerViews: List<View>? = null

    /**
     * Inflates the controls into this layout as its children. It is declared between the two init
     * blocks because Kotlin runs initializers in declaration order, and the second block needs
     * this binding.
     */
    private val viewBinding: PlayerControlsBinding =
        PlayerControlsBinding.inflate(LayoutInflater.from(context), this)

    init {
        // No delegate is bound yet at construction, but waitForTimeBarLayout looks the delegate up
        // only when its layout callback fires.
        waitForTimeBarLayout()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Started before the stored bindings are observed again below, since every observer uses
        // it as its LifecycleOwner.
        viewLifecycleOwner.start()
        controlsContainerActions?.onAttachedToWindow()
        // Re-observes each stored data binding. bindNonPlaybackControls also picks up container
        // bindings that were set after the earlier bindControls call. Click listeners are not
        // rebound because they stay on the views.
        coreControlsDataBinding?.also(::observeCoreControls)
        nonPlaybackControlsDataBinding?.also(::bindNonPlaybackControls)
        metadataDataBinding?.also(::bindMetadata)
        timebarDataBindings?.also(::bindTimebar)

        // Connects the cast button to the Cast framework on every attach.
        val mediaRouteButton = findViewById<MediaRouteButton>(PlayerControlsViewIds.buttonPlayerControlsCast)
        CastButtonFactory.setUpMediaRouteButton(context, mediaRouteButton)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Drops the keep-screen-on window flag that the container's visibility observer may have
        // set, so the flag does not outlast the controls in the window.
        clearKeepScreenOn()
        nonPlaybackControlsActionDelegate?.hideCaptionsButton()
        viewLifecycleOwner.stop()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // Runs after super.onLayout so these bounds replace whatever position ConstraintLayout
        // gave the unconstrained marker views.
        layoutPlaceholderAdMarkers()
        // report the time bar's left edge in the window and its width
        val point = IntArray(2)
        viewBinding.playerControlsTimebar.getLocationInWindow(point)
        // Left edge is the window x of the time bar plus its left margin, e.g. x 120 with a 16 px
        // margin reports 136, together with the measured width.
        nonPlaybackControlsActionDelegate?.onTimeBarSizeChanged(
            point[0] + ((viewBinding.playerControlsTimebar.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0),
            viewBinding.playerControlsTimebar.measuredWidth,
        )
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)

        // Fires for changes to this view or any ancestor; hideIdleControls checks this view's own
        // visibility before doing anything.
        hideIdleControls()
    }

    override fun bind(actionDelegate: TimelineCallbacks, dataBindings: TimelineStateProvider) {
        // Markers from a previous provider are removed here; new ones appear only once the new
        // provider emits its ad breaks.
        clearPlaceholderAdMarkerViews()
        // Observes first and stores afterwards, so the stored provider is the one
        // onAttachedToWindow observes again.
        bindTimebar(dataBindings)
        timebarDataBindings = dataBindings
        bindTimebarActions(actionDelegate)
        timebarActionDelegate = actionDelegate
    }

    override fun bind(
        actionDelegate: PlayerControlsCallbacks,
        dataBindings: PlayerControlsStateProvider,
    ) {
        observeCoreControls(dataBindings)
        coreControlsDataBinding = dataBindings
        bindCoreControlsActions(actionDelegate)
        coreControlsActionDelegate = actionDelegate
    }

    override fun bindControls(
        actionDelegate: PlayerControlsActions,
        dataBindings: PlayerControlsState,
    ) {
        bindNonPlaybackControlsActions(actionDelegate)
        nonPlaybackControlsActionDelegate = actionDelegate
        bindNonPlaybackControls(dataBindings)
        nonPlaybackControlsDataBinding = dataBindings
    }

    override fun bind(
        controlsContainerActions: PlayerControlsPresenter,
        controlsContainerDataBindings: PlayerControlsLiveData,
    ) {
        // Only stored here. Its LiveData is observed inside bindNonPlaybackControls, so the
        // dismiss, title and visibility observers exist only if this runs before bindControls or
        // before the next attach.
        this.controlsContainerActions = controlsContainerActions
        this.controlsContainerDataBindings = controlsContainerDataBindings
    }

    override fun setTitleDataSource(dataBindings: TitleDataSource) {
        bindMetadata(dataBindings)
        metadataDataBinding = dataBindings
    }

    /**
     * Sums three parts: the bottom bar's bottom margin, the time bar height and, when the
     * more-to-watch button exists, that button's bottom margin plus its height. Example: 16 + 24 +
     * (8 + 40) gives 88 px, and without the button 16 + 24 gives 40. A view without margin params
     * counts a margin of 0.
     */
    private fun getTimeBarPadding(): Int = with(viewBinding) {
        val moreToWatchHeight = buttonPlayerControlsMoreToWatch?.let { moreToWatchButton ->
            ((moreToWatchButton.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0) +
                moreToWatchButton.height
        } ?: 0

        ((bottomBar.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0) +
            playerControlsTimebar.height +
            moreToWatchHeight
    }

    /**
     * Reports the time bar padding to the non-playback controls delegate once the view it is
     * measured from has been laid out.
     */
    fun waitForTimeBarLayout() {
        val moreToWatchButton = viewBinding.buttonPlayerControlsMoreToWatch
        // Waits on the more-to-watch button when the inflated layout has one, since its height is
        // part of the padding, otherwise on the time bar.
        if (moreToWatchButton != null) {
            // doOnLayout runs once: right away if the view is already laid out with no pending
            // layout, otherwise after its next layout.
            moreToWatchButton.doOnLayout {
                // A zero height, such as for a GONE view, means no report. The delegate is read at
                // this moment, so if none is bound yet nothing is reported either.
                if (moreToWatchButton.height > 0 && viewBinding.bottomBar.height > 0) {
                    getNonPlaybackControlsActionDelegate()?.onTimeBarPaddingChanged(getTimeBarPadding())
                }
            }
        } else {
            viewBinding.playerControlsTimebar.doOnLayout {
                if (viewBinding.playerControlsTimebar.height > 0 && viewBinding.bottomBar.height > 0) {
                    getNonPlaybackControlsActionDelegate()?.onTimeBarPaddingChanged(getTimeBarPadding())
                }
            }
        }
    }

    private fun setMoreToWatchToggleVisibility(isVisible: Boolean) {
        viewBinding.buttonPlayerControlsMoreToWatch?.visibility = if (isVisible) VISIBLE else GONE
    }

    private fun setProblemReportButtonVisibility(isVisible: Boolean) {
        viewBinding.buttonPlayerControlsProblemReport?.visibility = if (isVisible) VISIBLE else GONE
    }

    private fun setTimeLineToggleState(isOn: Boolean) {
        viewBinding.toggleButtonPlayerControlsTimeline?.isChecked = isOn
    }

    private fun setTimelineToggleVisibility(isVisible: Boolean) {
        viewBinding.toggleButtonPlayerControlsTimeline?.visibility = if (isVisible) VISIBLE else GONE
        // On television the TV track-controls button follows the timeline toggle and the regular
        // track-controls button takes the opposite visibility; elsewhere only the toggle changes.
        if (context.isTelevision()) {
            viewBinding.buttonPlayerControlsTvTrackControls?.visibility = if (isVisible) VISIBLE else GONE
            viewBinding.buttonPlayerControlsTrackControls.visibility = if (isVisible) GONE else VISIBLE
        }
    }

    /**
     * Replaces the placeholder views with one plain View per ad break, in list order.
     * layoutPlaceholderAdMarkers matches them index by index with the time bar's marker
     * rectangles.
     */
    private fun setupPlaceholderAdMarkerViews(
        adBreaksWithContentTimeStart: List<Pair<AdBreak, Long>>,
    ) {
        clearPlaceholderAdMarkerViews()
        placeholderAdMarkerViews = adBreaksWithContentTimeStart
            .mapIndexed { index, (adBreak, startContentPosition) ->
                View(context).also { markerView ->
                    markerView.importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
                    // The numbering is 1-based: the first break gets "ad_marker_1|" followed by
                    // the AdBreakRange built from its content start position and duration, turned
                    // into text by asContentDescription.
                    val contentDescription = "ad_marker_${index + 1}|" +
                        AdBreakRange(startContentPosition, adBreak.duration)
                            .asContentDescription()
                    markerView.contentDescription = contentDescription

                    // A generated id keeps each added child distinct inside the ConstraintLayout.
                    markerView.id = View.generateViewId()
                    // Added without constraints; its bounds come only from
                    // layoutPlaceholderAdMarkers during onLayout.
                    this@PlayerControlsLayout.addView(markerView)
                }
            }
    }

    /**
     * With no markers this does nothing, and afterwards the list is null rather than empty.
     */
    fun clearPlaceholderAdMarkerViews() {
        // remove views and clear out local references
        placeholderAdMarkerViews?.forEach(this::removeView)
        placeholderAdMarkerViews = null
    }

    /**
     * Calls restoreFocus on whichever of pause and play is visible, but only while this layout is
     * VISIBLE and the section is not "player_skip_section". If both buttons are visible, play is
     * handled last.
     */
    internal fun hideIdleControls() {
        if (visibility == VISIBLE && sectionName != "player_skip_section") {
            if (viewBinding.buttonPlayerControlsPause.visibility == VISIBLE) {
                viewBinding.buttonPlayerControlsPause.restoreFocus()
            }
            if (viewBinding.buttonPlayerControlsPlay.visibility == VISIBLE) {
                viewBinding.buttonPlayerControlsPlay.restoreFocus()
            }
        }
    }

    /**
     * Lays out the placeholder ad-marker views over the ad-marker positions reported by the
     * time bar. This only applies when the time bar implements [AdMarkerProvider].
     */
    fun layoutPlaceholderAdMarkers() {
        val adMarkerProviderViewBinding: AdMarkerProvider? =
            viewBinding.playerControlsTimebar

        // Does nothing if the time bar returns no rectangles or no placeholders exist yet.
        adMarkerProviderViewBinding?.getAdMarkerRectsInTimeBar()?.also { adMarkerRects ->

            placeholderAdMarkerViews?.also { adMarkerPlaceholders ->

                if (adMarkerRects.size != adMarkerPlaceholders.size) {
                    PsdkLogger.warnTagged(
                        TAG,
                        "Cannot configure placeholder ad-marker views." +
                            "There are ${adMarkerRects.size} ad markers " +
                            "and ${adMarkerPlaceholders.size} placeholders.",
                    )
                    return
                }

                adMarkerRects.forEachIndexed { adMarkerIndex, adMarkerRect ->
                    adMarkerPlaceholders[adMarkerIndex].also {

                        // Rectangles are in time bar coordinates, and adding the time bar's left
                        // and top moves them into this layout's coordinates. Example: rect (30, 0,
                        // 36, 8) on a time bar at (100, 500) becomes (130, 500, 136, 508).
                        val xOffset = viewBinding.playerControlsTimebar.left
                        val yOffset = viewBinding.playerControlsTimebar.top

                        it.layout(
                            adMarkerRect.left + xOffset,
                            adMarkerRect.top + yOffset,
                            adMarkerRect.right + xOffset,
                            adMarkerRect.bottom + yOffset,
                        )
                    }
                }
            }
        }
    }

    /**
     * Each call registers a new set of observers on viewLifecycleOwner; it runs from bind and
     * again on every attach.
     */
    internal fun observeCoreControls(coreControlsDataBinding: PlayerControlsStateProvider) {
        with(coreControlsDataBinding) {
            visibilityState.observe(viewLifecycleOwner, Observer { state ->
                val wasPauseVisible = viewBinding.buttonPlayerControlsPause.visibility == VISIBLE
                val wasPlayVisible = viewBinding.buttonPlayerControlsPlay.visibility == VISIBLE
                viewBinding.buttonPlayerControlsPlay.visibility = if (state.isPlayVisible) VISIBLE else GONE
                viewBinding.buttonPlayerControlsPause.visibility = if (state.isPauseVisible) VISIBLE else GONE
                // Rewind, fast forward, skip back and skip forward all share areSeekButtonsVisible
                // but have their own enabled flags. The ?. calls skip views that the inflated
                // layout lacks.
                viewBinding.buttonPlayerControlsRewind?.visibility =
                    if (state.areSeekButtonsVisible) VISIBLE else GONE
                viewBinding.buttonPlayerControlsFastForward?.visibility =
                    if (state.areSeekButtonsVisible) VISIBLE else GONE
                viewBinding.buttonPlayerControlsRewind?.isEnabled = state.isRewindEnabled
                viewBinding.buttonPlayerControlsFastForward?.isEnabled = state.isFastForwardEnabled
                viewBinding.buttonPlayerControlsSkipBack?.visibility =
                    if (state.areSeekButtonsVisible) VISIBLE else GONE
                viewBinding.buttonPlayerControlsSkipForward?.visibility =
                    if (state.areSeekButtonsVisible) VISIBLE else GONE
                viewBinding.buttonPlayerControlsSkipBack?.isEnabled = state.isSkipBackEnabled
                viewBinding.buttonPlayerControlsSkipForward?.isEnabled = state.isSkipForwardEnabled
                // restore focus when the play or pause button has just become visible
                if (state.isPauseVisible && !wasPauseVisible || state.isPlayVisible && !wasPlayVisible) {
                    // Example: going from playing to paused makes play visible after being GONE,
                    // which triggers this; repeating the same state does not.
                    hideIdleControls()
                }
            })
            skipMultiplierState.observe(viewLifecycleOwner, Observer {
                // Uses formatPlaybackSpeed, so a multiplier of 0 clears the label.
                viewBinding.textviewPlayerControlsRewindMultiplier?.text =
                    formatPlaybackSpeed(it.rewindMultiplier)
                viewBinding.textviewPlayerControlsFastForwardMultiplier?.text =
                    formatPlaybackSpeed(it.fastForwardMultiplier)
            })
            // Only true values reach the container presenter; pausing sends nothing.
            isPlaying.observe(viewLifecycleOwner, Observer {
                if (it) {
                    controlsContainerActions?.onPlaybackStarted()
                }
            })
            positionMs.observe(viewLifecycleOwner, Observer {
                viewBinding.playerControlsTimebar.setPosition(it)
            })
            subtitleText.observe(viewLifecycleOwner, Observer {
                viewBinding.textviewPlayerControlsPlayheadPosition.text = it
            })
        }
    }

    /**
     * Replaces the click listener on every control; each listener calls the delegate passed here,
     * not the stored field.
     */
    internal fun bindCoreControlsActions(coreControlsActionDelegate: PlayerControlsCallbacks) {
        viewBinding.buttonPlayerControlsPause.setOnClickListener { coreControlsActionDelegate.pause() }
        viewBinding.buttonPlayerControlsPlay.setOnClickListener {
            coreControlsActionDelegate.play()
            viewBinding.buttonPlayerControlsPause.restoreFocus()
        }
        viewBinding.buttonPlayerControlsRewind?.setOnClickListener {
            coreControlsActionDelegate.rewind()
        }
        viewBinding.buttonPlayerControlsFastForward?.setOnClickListener {
            coreControlsActionDelegate.fastForward()
        }
        viewBinding.buttonPlayerControlsSkipBack?.setOnClickListener {
            coreControlsActionDelegate.skipBack()
        }
        viewBinding.buttonPlayerControlsSkipForward?.setOnClickListener {
            coreControlsActionDelegate.skipForward()
        }
    }

    /**
     * Sets the current title and subtitle right away and then observes both; the content
     * descriptions take only the values present at this call.
     */
    internal fun bindMetadata(titleDataSource: TitleDataSource) {
        with(titleDataSource) {
            viewBinding.textviewPlayerControlsTitle?.text = title.value
            viewBinding.textviewPlayerControlsSubtitle?.text = subtitle.value
            viewBinding.textviewPlayerControlsTitle?.contentDescription = title.value
            viewBinding.textviewPlayerControlsSubtitle?.contentDescription = subtitle.value

            // Observe the metadata and update the UI.
            title.observe(viewLifecycleOwner, Observer { viewBinding.textviewPlayerControlsTitle?.text = it })
            subtitle.observe(viewLifecycleOwner, Observer { viewBinding.textviewPlayerControlsSubtitle?.text = it })

            // One flag shows or hides the title and subtitle together.
            showTextViewContainer.observe(
                viewLifecycleOwner,
                Observer { isVisible ->
                    viewBinding.textviewPlayerControlsTitle?.visibility = if (isVisible) VISIBLE else GONE
                    viewBinding.textviewPlayerControlsSubtitle?.visibility = if (isVisible) VISIBLE else GONE
                },
            )
        }
    }

    internal fun bindNonPlaybackControls(nonPlaybackControlsDataBinding: PlayerControlsState) {
        with(nonPlaybackControlsDataBinding) {
            // On television with the timeline toggle visible, visibility goes to the TV
            // track-controls button, otherwise to the regular one. A null toggle value counts as
            // not visible.
            isTrackControlsVisible.observe(viewLifecycleOwner) { isVisible ->
                if (context.isTelevision() && isTimelineToggleVisible.value == true) {
                    viewBinding.buttonPlayerControlsTvTrackControls?.visibility = if (isVisible) VISIBLE else GONE
                } else {
                    viewBinding.buttonPlayerControlsTrackControls.visibility = if (isVisible) VISIBLE else GONE
                }
            }
            isLoading.observe(viewLifecycleOwner) {
                viewBinding.progressBarPlayerControlsLoadingSpinner.visibility = if (it) VISIBLE else GONE
            }
            areTopButtonsVisible.observe(viewLifecycleOwner) {
                viewBinding.buttonPlayerControlsSettings?.visibility = if (it) VISIBLE else GONE
                viewBinding.buttonPlayerControlsBack?.visibility = if (it) VISIBLE else GONE
            }
            // Only true requests sensor landscape; false leaves the requested orientation
            // unchanged, and nothing happens if no activity is found from this view.
            forceLandscape.observe(viewLifecycleOwner) {
                if (it) {
                    findActivityFromView()?.requestedOrientation =
                        ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                }
            }
            // Each release event calls release on the container presenter, if one is set.
            releaseEvent.observe(viewLifecycleOwner) { controlsContainerActions?.release() }
            secondaryControlsState.observe(viewLifecycleOwner) {
                viewBinding.viewPlayerControlsLiveIndicator?.visibility =
                    if (it.isLiveIndicatorVisible) VISIBLE else GONE
                viewBinding.buttonPlayerControlsGoToLive.visibility =
                    if (it.isGoToLiveVisible) VISIBLE else GONE
                viewBinding.viewPlayerControlsUpNextIndicator?.visibility =
                    if (it.isUpNextIndicatorVisible) VISIBLE else GONE
                viewBinding.buttonPlayerControlsUpNext.visibility =
                    if (it.isUpNextVisible) VISIBLE else GONE
            }
            isTimelineToggleVisible.observe(viewLifecycleOwner, ::setTimelineToggleVisibility)
            isMoreToWatchVisible.observe(viewLifecycleOwner, ::setMoreToWatchToggleVisibility)
            isProblemReportVisible.observe(viewLifecycleOwner, ::setProblemReportButtonVisibility)
            isTimelineToggleOn.observe(viewLifecycleOwner) { setTimeLineToggleState(it) }
            // Read once at this call, so container bindings set later are observed only when this
            // method runs again.
            controlsContainerDataBindings?.let { controlsContainerDataBindings ->
                controlsContainerDataBindings.dismissEvents?.observe(
                    viewLifecycleOwner,
                    Observer { hideIdleControls() },
                )
                controlsContainerDataBindings.title?.observe(
                    viewLifecycleOwner,
                    Observer { sectionName = it },
                )
                // The window keeps the screen on while the container reports visible. It loses the
                // flag when the container reports hidden or when the layout detaches.
                controlsContainerDataBindings.visibility?.observe(
                    viewLifecycleOwner,
                    Observer {
                        if (it) {
                            keepScreenOn()
                        } else {
                            clearKeepScreenOn()
                        }
                    },
                )
            }
            isStartOverVisible.observe(viewLifecycleOwner) {
                viewBinding.buttonPlayerControlsStartOver?.visibility = if (it) VISIBLE else GONE
            }
        }
    }

    internal fun bindNonPlaybackControlsActions(
        nonPlaybackControlsActionDelegate: PlayerControlsActions,
    ) {
        with(viewBinding) {
            val actions = nonPlaybackControlsActionDelegate

            // The two track-control buttons share one handler, as do back and close, so the
            // delegate cannot tell which button of a pair was pressed.
            buttonPlayerControlsTrackControls.setOnClickListener { actions.onTrackControlsClick() }
            buttonPlayerControlsTvTrackControls?.setOnClickListener { actions.onTrackControlsClick() }
            buttonPlayerControlsSettings?.setOnClickListener { actions.onSettingsClick() }
            buttonPlayerControlsBack?.setOnClickListener { actions.onBackClick() }
            buttonPlayerControlsNextEpisode?.setOnClickListener { actions.onNextEpisodeClick() }
            buttonPlayerControlsClose?.setOnClickListener { actions.onBackClick() }
            buttonPlayerControlsGoToLive.setOnClickListener { actions.onGoToLiveClick() }
            buttonPlayerControlsUpNext.setOnClickListener { actions.onUpNextClick() }
            buttonPlayerControlsMoreToWatch?.setOnClickListener { actions.onMoreToWatchClick() }
            // Reports the checked state after any change, including changes made by
            // setTimeLineToggleState, because CompoundButton notifies its listener for
            // programmatic changes too.
            toggleButtonPlayerControlsTimeline?.setOnCheckedChangeListener { _, userSelectedChecked ->
                actions.onTimelineToggled(userSelectedChecked)
            }
            buttonPlayerControlsProblemReport?.setOnClickListener { actions.onProblemReportClick() }
            buttonPlayerControlsStartOver?.setOnClickListener { actions.onStartOverClick() }
        }
    }

    internal fun bindTimebar(timebarDataBindings: TimelineStateProvider) {
        with(timebarDataBindings) {
            // Placeholder markers follow the time bar's visibility, so a hidden time bar leaves no
            // visible marker views.
            timebarState.observe(viewLifecycleOwner, Observer { state ->
                viewBinding.textviewPlayerControlsContentDuration.visibility =
                    if (state.isDurationVisible) VISIBLE else GONE
                viewBinding.textviewPlayerControlsPlayheadPosition.visibility =
                    if (state.isPositionVisible) VISIBLE else GONE
                viewBinding.playerControlsTimebar.visibility =
                    if (state.isTimebarVisible) VISIBLE else GONE
                placeholderAdMarkerViews?.forEach {
                    it.visibility = if (state.isTimebarVisible) VISIBLE else GONE
                }
            })
            // distinctUntilChanged means the 500 ms scrubber show or hide runs only when the
            // enabled flag actually changes, not on every state emission.
            timebarState
                .map { it.isTimebarEnabled }
                .distinctUntilChanged()
                .observe(viewLifecycleOwner, Observer { enabled ->
                    when (enabled) {
                        true -> {
                            viewBinding.playerControlsTimebar.showScrubber(500L)
                            viewBinding.playerControlsTimebar.isFocusable = true
                            viewBinding.playerControlsTimebar.isEnabled = true
                        }
                        false -> {
                            viewBinding.playerControlsTimebar.hideScrubber(500L)
                            viewBinding.playerControlsTimebar.isEnabled = false
                            viewBinding.playerControlsTimebar.isFocusable = false
                        }
                    }
                })
            positionText.observe(viewLifecycleOwner, Observer {
                viewBinding.textviewPlayerControlsPlayheadPosition.text = it
            })
            durationText.observe(viewLifecycleOwner, Observer {
                viewBinding.textviewPlayerControlsContentDuration.text = it
            })
            positionMs.observe(viewLifecycleOwner, Observer {
                viewBinding.playerControlsTimebar.setDuration(it)
            })
            bufferedPositionMs.observe(viewLifecycleOwner, Observer {
                viewBinding.playerControlsTimebar.setPosition(it)
            })
            // Color resource ids are resolved here, and the played color is also used for the
            // scrubber.
            playedColorRes.observe(viewLifecycleOwner, Observer {
                val color = ContextCompat.getColor(context, it)
                viewBinding.playerControlsTimebar.setPlayedColor(color)
                viewBinding.playerControlsTimebar.setScrubberColor(color)
            })
            unplayedColorRes.observe(viewLifecycleOwner, Observer {
                val color = ContextCompat.getColor(context, it)
                viewBinding.playerControlsTimebar.setUnplayedColor(color)
            })
            keyTimeIncrementMs.observe(viewLifecycleOwner, Observer {
                viewBinding.playerControlsTimebar.setKeyTimeIncrementValue(it)
            })
            // Example: breaks starting at 0 and 600000 ms give times [0, 600000], played flags
            // [false, false] and count 2, then two new placeholder views.
            adBreaksWithContentTimeStart.observe(viewLifecycleOwner, Observer { adBreaks ->
                val adGroupTimesMs = adBreaks.map { it.second }.toLongArray()
                viewBinding.playerControlsTimebar.setAdGroupTimesMs(
                    adGroupTimesMs,
                    BooleanArray(adGroupTimesMs.size),
                    adGroupTimesMs.size,
                )
                setupPlaceholderAdMarkerViews(adBreaks)
            })
        }
    }

    /**
     * Adds a new scrub listener on every call; listeners from earlier calls stay on the time bar.
     */
    internal fun bindTimebarActions(timebarActionDelegate: TimelineCallbacks) {
        with(viewBinding) {
            playerControlsTimebar.addListener(TimeBarScrubListener(timebarActionDelegate))
        }
    }

    /**
     * A rate of 0 maps to an empty string and any other rate to "x" and the number, e.g. 4 gives
     * "x4" and -2 gives "x-2".
     */
    fun formatPlaybackSpeed(rate: Int) = if (rate == 0) "" else "x$rate"

    /**
     * Both helpers act on the window of the activity found from this view and do nothing when
     * there is none.
     */
    fun keepScreenOn() =
        findActivityFromView()?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

    fun clearKeepScreenOn() =
        findActivityFromView()?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

    internal fun getControlsContainerActions() = controlsContainerActions

    internal fun getControlsContainerDataBindings() = controlsContainerDataBindings

    internal fun getCoreControlsActionDelegate() = coreControlsActionDelegate

    internal fun getCoreControlsDataBinding() = coreControlsDataBinding

    internal fun getMetadataDataBinding() = metadataDataBinding

    internal fun getNonPlaybackControlsActionDelegate() = nonPlaybackControlsActionDelegate

    internal fun getNonPlaybackControlsDataBinding() = nonPlaybackControlsDataBinding

    internal fun getTimebarActionDelegate() = timebarActionDelegate

    internal fun getTimebarDataBindings() = timebarDataBindings

    /**
     * Setters only assign the field. A data binding set here is observed at the next attach, while
     * a delegate set here is used only where its field is read, such as the layout reports that
     * use the non-playback delegate.
     */
    internal fun setControlsContainerActions(actions: PlayerControlsPresenter?) {
        controlsContainerActions = actions
    }

    internal fun setControlsContainerDataBindings(dataBindings: PlayerControlsLiveData?) {
        controlsContainerDataBindings = dataBindings
    }

    internal fun setCoreControlsActionDelegate(actionDelegate: PlayerControlsCallbacks?) {
        coreControlsActionDelegate = actionDelegate
    }

    internal fun setCoreControlsDataBinding(dataBinding: PlayerControlsStateProvider?) {
        coreControlsDataBinding = dataBinding
    }

    internal fun setMetadataDataBinding(dataBinding: TitleDataSource?) {
        metadataDataBinding = dataBinding
    }

    internal fun setNonPlaybackControlsActionDelegate(actionDelegate: PlayerControlsActions?) {
        nonPlaybackControlsActionDelegate = actionDelegate
    }

    internal fun setNonPlaybackControlsDataBinding(dataBinding: PlayerControlsState?) {
        nonPlaybackControlsDataBinding = dataBinding
    }

    internal fun setTimebarActionDelegate(actionDelegate: TimelineCallbacks?) {
        timebarActionDelegate = actionDelegate
    }

    internal fun setTimebarDataBindings(dataBindings: TimelineStateProvider?) {
        timebarDataBindings = dataBindings
    }

    /**
     * Forwards time bar scrubbing events to the [TimelineCallbacks] delegate.
     */
    class TimeBarScrubListener(private val delegate: TimelineCallbacks) : TimeBar.OnScrubListener {

        /**
         * Start and move both forward the current position, so the delegate treats every scrub
         * position the same way.
         */
        override fun onScrubStart(timeBar: TimeBar, position: Long) {
            delegate.onScrubPositionChanged(position)
        }

        override fun onScrubMove(timeBar: TimeBar, position: Long) {
            delegate.onScrubPositionChanged(position)
        }

        /**
         * The canceled flag is not passed on, so a canceled scrub still reports its final position
         * as stopped.
         */
        override fun onScrubStop(timeBar: TimeBar, position: Long, canceled: Boolean) {
            delegate.onScrubStopped(position)
        }
    }
}

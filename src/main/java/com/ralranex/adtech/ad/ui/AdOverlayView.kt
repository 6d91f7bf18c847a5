/*
 * Drives an ad overlay on top of a player. It inflates its own layout, subscribes to a
 * ServerSideAdUiViewModel's LiveData and turns each update into view changes: counter and
 * countdown text, element visibility, skip controls, accessibility announcements, and an ad icon
 * shown in one of four corner buttons. bindViewModel must run before the view is attached to a
 * window, because attaching reads viewModel, finds the hosting Activity and posts a one-time
 * margin layout chosen from the parent size compared with the screen size. Icon state from adState
 * stores wtaBitmap, which later popup-closing calls reuse.
 */
package com.ralranex.adtech.ad.ui

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import com.veltavo.adtech.common.PlayerDimensions
import com.veltavo.player.common.models.timeline.LinearAd
import com.veltavo.player.common.models.timeline.Range
import com.veltavo.player.common.models.timeline.vastdata.IconData
import com.veltavo.player.ui.common.util.PlayerLifecycleOwner
import com.veltavo.player.ui.common.util.ViewUtils
import com.veltavo.player.utils.findActivityFromView
import com.veltavo.player.utils.isTvDevice
import com.google.android.tv.ads.AdsControlsManager
import com.ralranex.adtech.ad.ui.AdIconState.AdIconStateEnums.AdCorner
import com.ralranex.adtech.ad.ui.serversideadoverlay.OverlayMargins
import com.ralranex.adtech.ad.ui.serversideadoverlay.dpToPx
import com.ralranex.adtech.ad.ui.serversideadoverlay.getParentSize
import com.ralranex.adtech.ad.ui.serversideadoverlay.getScreenSize
import timber.log.Timber
import java.util.concurrent.TimeUnit

/**
 * A ConstraintLayout whose observers use viewLifecycleOwner, which is started on attach and
 * stopped on detach. The constructor defaults create a new lifecycle owner and an
 * AdsControlsManager built from the application context, and start with an empty fallback image
 * list.
 */
internal class AdOverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    private val viewLifecycleOwner: PlayerLifecycleOwner = PlayerLifecycleOwner(),
    private val adsControlsManager: AdsControlsManager = AdsControlsManager(context.applicationContext),
    private var iconClickFallbackImageList: List<IconData.IconFallbackImage> = emptyList(),
) : ConstraintLayout(context, attrs, defStyleAttr), ViewModelBindable {

    /**
     * Runs before the properties declared below are initialized. Inflating with attachToRoot set
     * to true adds the layout's children directly to this view, so every later findViewById
     * resolves against them.
     */
    init {
        // Lets icons or labels placed near the edges draw past this view's bounds.
        clipChildren = false
        LayoutInflater.from(context).inflate(LayoutIds.ad_overlay, this, true)
    }

    /**
     * Set only by bindViewModel. attachToParentFrame, setTVAdBitmap, openWtaPopup and
     * closeWtaPopup read it and throw if it is not set yet.
     */
    private lateinit var viewModel: ServerSideAdUiViewModel

    /**
     * Stays null until attachToParentFrame finds it, so learn-more and click-through taps do
     * nothing before then.
     */
    private var activity: Activity? = null
    /**
     * Assigned only in the non-Google branch of onAdIconChanged. The exit button listener that
     * reads it is only set after that assignment.
     */
    private lateinit var wtaBitmap: Bitmap

    // Views to return and manipulate in Overlay
    private val txtLearnMore by lazy { findTxtLearnMore() }
    /**
     * Each lazy view is looked up once, on first use, and the result is cached for the life of the
     * view.
     */
    private val txtAdCounter by lazy { findTxtAdCounter() }
    private val txtAdCountdownTimer by lazy { findTxtAdCountdownTimer() }
    private val adContainer by lazy { findAdContainer() }
    private val adLabelParentLayout by lazy { findAdLabelParentLayout() }
    private val skippableAdLayoutParent by lazy { findSkippableAdLayoutParent() }

    private val iconButtonOne by lazy { findIconButtonOne() }
    private val iconButtonTwo by lazy { findIconButtonTwo() }
    private val iconButtonThree by lazy { findIconButtonThree() }
    private val iconButtonFour by lazy { findIconButtonFour() }

    private val iconExitButton by lazy { findIconExitButton() }
    private val adLabel by lazy { findAdLabel() }
    private val sponsorLabel by lazy { findSponsorLabel() }
    private val adSkip by lazy { findAdSkip() }
    private val txtAdSkipCounter by lazy { findTxtAdSkipCounter() }

    /**
     * Once true, it is never reset, so margin scaling runs at most once per instance even across
     * repeated attaches.
     */
    private var layoutScheduled = false
    /**
     * An empty string means there is no URL, and onLearnMoreClicked ignores taps. It is filled
     * from the adTimerText LiveData.
     */
    private var learnMoreUrl: String = ""

    // Lazy accessors
    private fun findTxtLearnMore() = findViewById<TextView>(ViewIds.txt_learn_more)
    private fun findTxtAdCounter() = findViewById<TextView>(ViewIds.txt_ad_counter)
    private fun findTxtAdCountdownTimer() = findViewById<TextView>(ViewIds.txt_ad_countdown_timer)
    private fun findAdContainer() = findViewById<ConstraintLayout>(ViewIds.ad_container)
    private fun findAdLabelParentLayout() = findViewById<LinearLayout>(ViewIds.ad_label_parent_layout)
    private fun findSkippableAdLayoutParent() = findViewById<ConstraintLayout>(ViewIds.skippable_ad_layout_parent)

    private fun findIconButtonOne() = findViewById<ImageButton>(ViewIds.icon_button_one)
    private fun findIconButtonTwo() = findViewById<ImageButton>(ViewIds.icon_button_two)
    private fun findIconButtonThree() = findViewById<ImageButton>(ViewIds.icon_button_three)
    private fun findIconButtonFour() = findViewById<ImageButton>(ViewIds.icon_button_four)

    private fun findIconExitButton() = findViewById<Button>(ViewIds.icon_exit_button)

    private fun findAdLabel() = findViewById<TextView>(ViewIds.ad_label)
    private fun findSponsorLabel() = findViewById<TextView>(ViewIds.sponsor_label)
    private fun findAdSkip() = findViewById<Button>(ViewIds.ad_skip)
    private fun findTxtAdSkipCounter() = findViewById<TextView>(ViewIds.txt_ad_skip_counter)

    /**
     * Each call registers a fresh set of observers, so calling it twice delivers every update
     * twice.
     */
    override fun bindViewModel(viewModel: ServerSideAdUiViewModel) {
        this.viewModel = viewModel

        viewModel.adCounterText.observe(
            viewLifecycleOwner,
            Observer { updateAdSkipCounter(it) },
        )
        adSkip?.setOnClickListener { onAdSkipClicked(viewModel, it) }
        txtLearnMore?.setOnClickListener { onLearnMoreClicked(viewModel, it) }

        // adTimerText feeds the learn-more URL, while adBadgeText below feeds the visible
        // countdown text.
        viewModel.adTimerText.observe(viewLifecycleOwner, Observer { setLearnMoreUrl(it) })
        viewModel.elementsVisibility.observe(
            viewLifecycleOwner,
            Observer { applyAdVisibility(it) },
        )
        viewModel.iconVisibility.observe(
            viewLifecycleOwner,
            Observer { applyIconVisibility(it) },
        )

        // A true value closes any open icon popup through onWtaClosedSignal.
        viewModel.isAdSkipEnabled.observe(
            viewLifecycleOwner,
            Observer { onWtaClosedSignal(viewModel, it) },
        )
        viewModel.adMetadata.observe(
            viewLifecycleOwner,
            Observer { updateAdCounterText(it) },
        )
        viewModel.adBadgeText.observe(viewLifecycleOwner, Observer { updateCountdownText(it) })
        viewModel.playheadRange.observe(viewLifecycleOwner, Observer { announceAdPosition(it) })
        viewModel.adState.observe(
            viewLifecycleOwner,
            Observer { onAdIconChanged(viewModel, it) },
        )
    }

    private fun onWtaClosedSignal(model: ServerSideAdUiViewModel, adSkipEnabled: Boolean) {
        if (adSkipEnabled && ::wtaBitmap.isInitialized) {
            Timber.d("Ad-ui - closing WTA Pop Up Overlay")
            // Runs only when skip becomes enabled; it needs an icon bitmap already received
            // through adState and a non-null quadrant, or it does nothing.
            val quadrant = model.adState.value?.iconQuadrant ?: return
            closeWtaPopup(wtaBitmap, quadrant)
        }
    }

    /**
     * For example, Pair("2", "5") formats StringIds.ad_counter with 2 and 5 and puts the result in
     * the counter view.
     */
    private fun updateAdCounterText(adMetadata: Pair<String, String>) {
        val (adCount, maxAdNumber) = adMetadata
        val text = context.getString(StringIds.ad_counter, adCount, maxAdNumber)
        txtAdCounter?.text = text
    }

    private fun updateCountdownText(adTimerText: String) {
        txtAdCountdownTimer?.text = adTimerText
    }

    /**
     * Builds the spoken ad description. It does nothing while the ad container is hidden, and the
     * range must be a LinearAd or the cast throws.
     */
    private fun announceAdPosition(range: Range) {
        val container = adContainer
        if (container.isVisible) {
            // Whole seconds, rounded down: 15500 ms gives 15.
            val adDurationInSeconds = TimeUnit.MILLISECONDS.toSeconds(range.duration)
            val ad = range as LinearAd
            // Ad indexes start at zero, so index 0 is announced as position 1.
            val adPositionInBlock = ad.index + 1
            // Counts the sibling LinearAds in the same parent, leaving out those with index -1.
            // Three such siblings give "of 3".
            val adsInBlock = ad.parent.children
                .filterIsInstance<LinearAd>()
                .filter { it.index != -1 }
            val adsCountInBlock = adsInBlock.size

            val text = buildAdCounterText(
                adPositionInBlock.toString(),
                adsCountInBlock.toString(),
                adDurationInSeconds.toString(),
            )

            // Both flags are computed before the description is overwritten on the next lines. The
            // announcement fires only on TV devices, and only the first time a description is set.
            val shouldAnnounce = container.contentDescription == null &&
                context.isTvDevice
            // A later ad in the block whose text differs from the stored one moves accessibility
            // focus to the container, so the new text gets read.
            val isTextUpdated = adPositionInBlock > 1 &&
                container.contentDescription != text

            container.contentDescription = text
            if (shouldAnnounce) {
                container.announceForAccessibility(text)
            }
            if (isTextUpdated) {
                container
                    .sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
            }
            Timber.d("Ad-ui - AccessibilityText - $text")
        }
    }

    private fun onAdSkipClicked(model: ServerSideAdUiViewModel, v: View) {
        model.onSkipClicked()
    }

    /**
     * The chosen string depends on which views are visible. If the counter is visible, the
     * position, count and countdown are used; otherwise, if the timer is visible, only the
     * countdown is used; otherwise a generic ad string. Each case has a sponsor variant when the
     * sponsor label shows.
     */
    fun buildAdCounterText(
        adCount: String,
        maxAdNumber: String,
        countdown: String,
    ): String = when {
        txtAdCounter.isVisible -> {
            if (sponsorLabel.isVisible) {
                context.getString(
                    StringIds.accessibility_sponsor_ad_counter,
                    adCount,
                    maxAdNumber,
                    countdown,
                )
            } else {
                context.getString(
                    StringIds.accessibility_ad_counter,
                    adCount,
                    maxAdNumber,
                    countdown,
                )
            }
        }

        txtAdCountdownTimer.isVisible -> {
            if (sponsorLabel.isVisible) {
                context.getString(StringIds.accessibility_sponsor_ad_countdown, countdown)
            } else {
                context.getString(StringIds.accessibility_ad_countdown, countdown)
            }
        }

        else -> context.getString(StringIds.accessibility_ad)
    }

    /**
     * Wraps the observed value in StringIds.ad_skip_counter before showing it.
     */
    private fun updateAdSkipCounter(text: String) {
        txtAdSkipCounter?.apply {
            this.text = this@AdOverlayView.context.getString(StringIds.ad_skip_counter, text)
        }
    }

    /**
     * Needs both a non-empty URL and a known Activity; otherwise the tap is ignored.
     */
    private fun onLearnMoreClicked(model: ServerSideAdUiViewModel, v: View) {
        if (learnMoreUrl != "") {
            activity?.let {
                model.openExternalPage(
                    learnMoreUrl,
                    it,
                )
            }
        }
    }

    /**
     * Ignored while the ad container is hidden. A non-null bitmap takes either the regular icon
     * path or the TV Ads by Google path. A null bitmap clears and hides all four icon buttons.
     */
    private fun onAdIconChanged(model: ServerSideAdUiViewModel, adIconState: AdIconState) {
        if (adContainer.isVisible) {
            if (adIconState.iconBitmap != null) {
                if (!adIconState.isTvAdsByGoogle) {
                    Timber.d("Ad-ui - Setting icon bitmap, programName ${adIconState.programName}")
                    val adCorner: AdCorner = adIconState.iconQuadrant
                    val clickThroughUrl: String? = adIconState.clickThroughUrl
                    val iconButton = getIconButtonForQuadrant(adCorner)
                    val iconType = "adtech_server_side_WTA_$adCorner"
                    // In this branch the fallback bitmap must be non-null, or the !! throws before
                    // anything is shown.
                    val fallbackBitmap = adIconState.fallbackBitmap!!
                    // Stored so that onWtaClosedSignal and the exit button can restore the same
                    // image later.
                    wtaBitmap = adIconState.iconBitmap

                    Timber.d("Ad-ui - Why This Ad icon quadrant will be $iconType")
                    model.onAdSkipped()
                    showWtaIcon(wtaBitmap, iconButton)
                    iconButton?.setOnClickListener {
                        onIconButtonClicked(
                            fallbackBitmap,
                            clickThroughUrl,
                            model,
                            it,
                        )
                    }

                    iconExitButton?.setOnClickListener { onExitButtonClicked(adCorner, it) }
                } else {
                    Timber.d("Ad-ui - Setting Tv Ads by Google bitmap, programName ${adIconState.programName}")
                    setTVAdBitmap(adIconState.iconBitmap)
                    // Replaces the list that openFallbackBrowser turns into Google ad icons on a
                    // later tap.
                    iconClickFallbackImageList = adIconState.iconClickFallbackImages
                    // The TV Ads by Google icon always uses button two, whatever quadrant the
                    // state names.
                    iconButtonTwo.setOnClickListener { onTvAdsButtonClicked(it) }
                }
            } else {
                Timber.d("Ad-ui - Bitmap has been cleared")
                hideIconButtons()
            }
        }
    }

    /**
     * Checks the container's visibility again, then shows the icon, calls viewModel.onExitClicked
     * and moves focus to button two.
     */
    private fun setTVAdBitmap(tvAdIcon: Bitmap) {
        if (adContainer.isVisible) {
            iconButtonTwo.setImageBitmap(tvAdIcon)
            viewModel.onExitClicked()
            ViewUtils.requestViewFocus(iconButtonTwo)
        }
    }

    /**
     * Only a FrameLayout parent is accepted. Any other parent logs an error and leaves activity
     * null.
     */
    fun attachToParentFrame() {
        (parent as? FrameLayout)?.let {
            viewModel.attachToLayout(parent as FrameLayout)
            activity = (parent as FrameLayout).findActivityFromView()
        } ?: Timber.e("Parent is not FrameLayout")
    }

    /**
     * True only in portrait when both ratios are at least 0.95. For example, a 1080x1900 player on
     * a 1080x1920 screen gives about 0.99 and 1.0.
     */
    fun isPortraitFullscreen(
        landscape: Boolean,
        ratioX: Float,
        ratioY: Float,
    ): Boolean = landscape == false && ratioX >= 0.95f && ratioY >= 0.95f

    fun isLandscapeFullscreen(
        landscape: Boolean,
        ratioX: Float,
        ratioY: Float,
    ): Boolean = landscape && ratioX >= 0.95f && ratioY >= 0.95f

    /**
     * Compares the player's own width and height, not the screen's, and requires a landscape
     * screen.
     */
    fun isWiderThanTarget(
        landscape: Boolean,
        targetHeightAndWidth: PlayerDimensions,
    ): Boolean = landscape && targetHeightAndWidth.width > targetHeightAndWidth.height

    fun isTallerThanTarget(
        landscape: Boolean,
        targetHeightAndWidth: PlayerDimensions,
    ): Boolean = landscape && targetHeightAndWidth.width < targetHeightAndWidth.height

    /**
     * Landscape with a wide, short player. For example, a 1920x360 player on a 1920x1080 screen
     * gives ratioX 1.0 and ratioY 0.33, so it counts as letterboxed.
     */
    fun isLetterboxed(
        landscape: Boolean,
        ratioX: Float,
        ratioY: Float,
    ): Boolean = landscape && ratioX >= 0.8f && ratioY <= 0.35f

    private fun onExitButtonClicked(adCorner: AdCorner, v: View?) {
        closeWtaPopup(wtaBitmap, adCorner)
    }

    private fun onTvAdsButtonClicked(v: View?) {
        openFallbackBrowser()
    }

    private fun onIconButtonClicked(
        bitmap: Bitmap,
        clickThroughUrl: String?,
        model: ServerSideAdUiViewModel,
        v: View,
    ) {
        if (context.isTvDevice) {
            openWtaPopup(bitmap)
        } else if (!clickThroughUrl.isNullOrEmpty()) {
            activity?.let { model.openExternalPage(clickThroughUrl, it) }
        }
    }

    /**
     * Does nothing with an empty list. Otherwise it converts the stored images with
     * toGoogleAdIcons and hands them to the AdsControlsManager.
     */
    fun openFallbackBrowser() {
        if (iconClickFallbackImageList.isNotEmpty()) {
            val adControlsList = iconClickFallbackImageList.toGoogleAdIcons()
            adsControlsManager.handleIconClick(adControlsList)
        }
    }

    /**
     * Scales to a fixed 600x300 pixels whatever the source aspect ratio. It then makes button two
     * not clickable and moves focus to the exit button.
     */
    fun setFallbackImage(bitmap: Bitmap) {
        val rescaleBitmap = scaleBitmap(bitmap, 600, 300)
        Timber.d("Set Bitmap Fallback Image")
        iconButtonTwo.setImageBitmap(rescaleBitmap)
        iconButtonTwo.isClickable = false
        ViewUtils.requestViewFocus(iconExitButton)
    }

    /**
     * Calls the two view model methods first, then shows the fallback image in button two.
     */
    fun openWtaPopup(bitmap: Bitmap) {
        Timber.d("Opening WTA Pop-up/Browser")
        viewModel.onAdBreakStarted()
        viewModel.onCloseClicked()
        setFallbackImage(bitmap)
    }

    /**
     * Passing true enables bitmap filtering when scaling.
     */
    fun scaleBitmap(bitmap: Bitmap, width: Int, height: Int): Bitmap =
        Bitmap.createScaledBitmap(bitmap, width, height, true)

    /**
     * Any AdCorner value other than the four listed returns null, and callers then skip the icon.
     */
    fun getIconButtonForQuadrant(adCorner: AdCorner): ImageButton? = when (adCorner) {
        AdCorner.ONE -> iconButtonOne
        AdCorner.TWO -> iconButtonTwo
        AdCorner.THREE -> iconButtonThree
        AdCorner.FOUR -> iconButtonFour
        else -> null
    }

    /**
     * Posting delays the scaling until after the current message, when the parent's size can be
     * measured.
     */
    fun scheduleLayout() {
        post { onLayoutReady() }
    }

    fun applyScaling() {
        val screen = getScreenSize()
        // If there is no parent or no parent size yet, it returns without margins, and
        // onLayoutReady still marks the layout as done, so scaling is not retried.
        val parentView = parent ?: return
        val playerLayout = parentView.getParentSize() ?: return

        val dimensionRatioY = playerLayout.height.toFloat() / screen.height
        val dimensionRatioX = playerLayout.width.toFloat() / screen.width
        // On a portrait screen only the first case can match, so the result is FullScreenLandscape
        // or the SmallPortrait fallback. Example: a 1920x1080 landscape player on a 1920x1080
        // screen fails the first two checks and matches the landscape fullscreen check, giving
        // FullScreenPortrait.
        val isLandscape = screen.width > screen.height

        val margins = when {
            // Order matters: the first matching case wins. The fullscreen checks receive the Y
            // ratio first and the X ratio second, whatever their parameter names say.
            isPortraitFullscreen(isLandscape, dimensionRatioY, dimensionRatioX) ->
                OverlayMargins.FullScreenLandscape

            isLetterboxed(isLandscape, dimensionRatioX, dimensionRatioY) ->
                OverlayMargins.WideViewPortrait

            isLandscapeFullscreen(isLandscape, dimensionRatioY, dimensionRatioX) ->
                OverlayMargins.FullScreenPortrait

            isWiderThanTarget(isLandscape, playerLayout) ->
                OverlayMargins.SmallPortrait

            isTallerThanTarget(isLandscape, playerLayout) ->
                OverlayMargins.SmallWideView

            else -> OverlayMargins.SmallPortrait
        }
        applyOverlayPosition(margins)
    }

    /**
     * Only SmallPortrait re-centres the skip controls. Other margin sets keep the horizontal bias
     * from the layout file.
     */
    fun applyOverlayPosition(margins: OverlayMargins) {
        setLabelMargins(margins.leftMargin, margins.topMargin)
        setSkippableBottomMargin(margins.bottomMargin)
        if (margins is OverlayMargins.SmallPortrait) {
            centerSkipButtons()
        }
    }

    /**
     * Sets the image, focus and clickability but not visibility, which applyIconVisibility
     * controls. Nothing happens while the container is hidden or the button is null.
     */
    fun showWtaIcon(bitmap: Bitmap?, iconButton: ImageButton?) {
        if (adContainer.isVisible && iconButton != null) {
            iconButton.setImageBitmap(bitmap)
            ViewUtils.requestViewFocus(iconButton)
            iconButton.isClickable = true
        }
    }

    /**
     * A bias of 0.5 centres each view between its horizontal constraints. Assigning layoutParams
     * back makes the change take effect.
     */
    fun centerSkipButtons() {
        txtAdSkipCounter?.let {
            val params = it.layoutParams as? ConstraintLayout.LayoutParams
            if (params != null) {
                params.horizontalBias = 0.5f
                it.layoutParams = params
            }
        }

        adSkip?.let {
            val btnParams = it.layoutParams as? ConstraintLayout.LayoutParams
            if (btnParams != null) {
                btnParams.horizontalBias = 0.5f
                it.layoutParams = btnParams
            }
        }
    }

    /**
     * The dp values are converted to pixels by dpToPx and applied as left and top margins of the
     * ad label group.
     */
    fun setLabelMargins(startMarginDp: Float, topMarginDp: Float) {
        val startMargin = startMarginDp.dpToPx()
        val topMargin = topMarginDp.dpToPx()

        adLabelParentLayout?.let {
            val params = it.layoutParams as? ConstraintLayout.LayoutParams
            if (params != null) {
                params.leftMargin = startMargin
                params.topMargin = topMargin
            }
            it.layoutParams = params
        }
    }

    fun setSkippableBottomMargin(bottomMarginDp: Float) {
        skippableAdLayoutParent?.let {
            val params = it.layoutParams as? ConstraintLayout.LayoutParams
            if (params != null) {
                params.bottomMargin = bottomMarginDp.dpToPx()
                it.layoutParams = params
            }
        }
    }

    // Lifecycle integration
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewLifecycleOwner.start()
        attachToParentFrame()
        scheduleLayout()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        viewLifecycleOwner.stop()
    }

    /**
     * The flag makes later posts, for example from a second attach, do nothing.
     */
    private fun onLayoutReady() {
        if (!layoutScheduled) {
            applyScaling()
            layoutScheduled = true
        }
    }

    /**
     * Clears only button two's image, whatever corner the icon is in, and leaves its visibility
     * unchanged.
     */
    fun hideWtaIcon() {
        if (adContainer.isVisible) {
            findViewById<ImageButton?>(ViewIds.icon_button_two)?.setImageBitmap(null)
        }
    }

    /**
     * Unlike hideWtaIcon, this both clears and sets GONE on all four buttons. A later
     * iconVisibility update can make one visible again.
     */
    fun hideIconButtons() {
        val iconViewIds = listOf(
            ViewIds.icon_button_one,
            ViewIds.icon_button_two,
            ViewIds.icon_button_three,
            ViewIds.icon_button_four,
        )
        if (adContainer.isVisible) {
            for (id in iconViewIds) {
                val iconView = findViewById<ImageButton?>(id)
                iconView?.apply {
                    setImageBitmap(null)
                    visibility = View.GONE
                }
            }
        }
    }

    // Closes Why This Ad pop up bitmap
    fun closeWtaPopup(bitmap: Bitmap, adCorner: AdCorner) {
        Timber.d("CLosing WTA Pop-up/Browser")
        viewModel.onLearnMoreClicked()
        hideWtaIcon()

        viewModel.onAdSkipped()

        // reopen the icon after exiting out of the pop up / browser
        val iconButton = getIconButtonForQuadrant(adCorner)
        if (adCorner == AdCorner.TWO) {
            showWtaIcon(bitmap, iconButton)
        } else {
            iconButton?.let { ViewUtils.requestViewFocus(it) }
        }
    }

    fun setLearnMoreUrl(learnMore: String) {
        learnMoreUrl = learnMore
    }

    /**
     * A null value is ignored. The ad label and sponsor label are always shown exclusively, and
     * the ad container's visibility gates most other updates in this view.
     */
    private fun applyAdVisibility(
        visibility: ServerSideAdUiElementsVisibility?,
    ) {
        visibility ?: return

        txtLearnMore?.isVisible = visibility.isLearnMoreVisible
        txtAdCountdownTimer?.isVisible = visibility.isAdTimerVisible
        txtAdCounter?.isVisible = visibility.isAdCounterVisible

        adContainer?.isVisible = visibility.isAdBadgeVisible
        adLabel?.isVisible = !visibility.isSponsorLabelVisible
        sponsorLabel?.isVisible = visibility.isSponsorLabelVisible

        adSkip?.isVisible = visibility.isAdSkipVisible
        txtAdSkipCounter?.isVisible = visibility.isAdSkipCounterVisible
    }

    /**
     * Shows at most one of the four corner buttons, the one matching iconQuad. A quadrant that
     * matches none hides all four.
     */
    private fun applyIconVisibility(iconVisibility: IconElementVisibility?) {
        iconVisibility ?: return

        iconButtonOne?.isVisible = iconVisibility.iconQuad == AdCorner.ONE
        iconButtonTwo?.isVisible = iconVisibility.iconQuad == AdCorner.TWO
        iconButtonThree?.isVisible = iconVisibility.iconQuad == AdCorner.THREE
        iconButtonFour?.isVisible = iconVisibility.iconQuad == AdCorner.FOUR
        iconExitButton?.isVisible = iconVisibility.isIconExitButtonVisible
    }

    companion object
}

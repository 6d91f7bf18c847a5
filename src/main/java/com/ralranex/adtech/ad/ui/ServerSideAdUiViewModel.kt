package com.ralranex.adtech.ad.ui

import android.app.Activity
import android.widget.FrameLayout
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.veltavo.player.common.models.timeline.Range
import kotlin.Pair

/**
 * ViewModel that provides the logic to populate the ServerSideAd view layout.
 *
 */
interface ServerSideAdUiViewModel {

    /**
     * Gets the text provided for learn more handling. Null will mean there's no content to show.
     * @return A pair of <URL, ButtonLabel>
     */
    val adMetadata: LiveData<Pair<String, String>>

    /**
     * Gets the text to display on the ad badge.
     * @return A string (as encoded)
     */
    val adBadgeText: LiveData<String>

    /**
     * Gets the text for the ad timer according to the playhead range
     * @return A string (as encoded)
     */
    val adTimerText: LiveData<String>

    /**
     * Gets the current playhead [Range]
     * @return [Range]
     */
    val playheadRange: MutableLiveData<Range>

    /**
     * Called when the ad break is started
     */
    fun onAdBreakStarted()

    /**
     * Gets the new [AdIconState]
     * @return [AdIconState]
     */
    val adState: MutableLiveData<AdIconState>

    /**
     * Closes out ad buttons & panes
     */
    fun onCloseClicked()

    /**
     * Gets the visibility for all elements
     * @return [ServerSideAdUiElementsVisibility]
     */
    val elementsVisibility: LiveData<ServerSideAdUiElementsVisibility>

    /**
    Check to enable ad skip before the end of the ad break.
     */
    val isAdSkipEnabled: MutableLiveData<Boolean>

    /**
     * Called when the ad break is skipped
     */
    fun onAdSkipped()

    /**
     * Gets icon combined state as [IconElementVisibility]
     * @return Emits the [IconElementVisibility]
     */
    val iconVisibility: LiveData<IconElementVisibility>

    /**
    Handles the skip button click
     */
    fun onSkipClicked()

    /**
    Handles the learn more click
     */
    fun onLearnMoreClicked()

    /**
    Ad counter text
     */
    val adCounterText: LiveData<String>

    /**
     * Handles exit click event on ad icon
     */
    fun onExitClicked()

    /**
     * Function to launch a WebView
     * @param url: the url that will be loaded in this WebView
     * @param activity: the Activity in which the WebView will be launched on top of
     */
    fun openExternalPage(url: String, activity: Activity)

    /**
     * Attaches the given view to the shared layout
     */
    fun attachToLayout(viewGroup: FrameLayout)
}

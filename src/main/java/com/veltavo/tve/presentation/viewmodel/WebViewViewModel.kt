/*
 * Records whether a WebView reached the url it was started with and signals the screen through the
 * one-shot errorVisible event. setUrl must run first: it checks its input through validateUrl and
 * stores the url, and onUrlReached then compares each reported url against it. The two track
 * methods only forward browse and error analytics.
 */
package com.veltavo.tve.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.veltavo.android.events.payloads.ErrorPayload
import com.veltavo.luna.utils.SingleLiveEvent
import com.veltavo.tve.eventmanager.componenteventtriggers.ErrorEventListener
import com.veltavo.tve.eventtracker.EventTracker
import com.veltavo.tve.eventtracker.browse.model.BrowseEventModel
import com.veltavo.tve.eventtracker.error.model.ErrorEventPayload
import com.veltavo.tve.ui.components.utils.ErrorCategory2
import com.veltavo.tve.ui.components.utils.ErrorCategory3
import com.veltavo.tve.ui.components.utils.ErrorLayout
import timber.log.Timber

/**
 * ViewModel class for the WebView Activity.
 */
class WebViewViewModel(
    private val eventManager: EventTracker,
    private val errorEventTracker: ErrorEventListener
) : ViewModel() {
    private val errorVisible = SingleLiveEvent<Boolean>()
    private lateinit var url: String
    private var urlMatched = false

    fun getErrorVisible() = errorVisible as LiveData<Boolean>

    fun isUrlMatched() = urlMatched

    /**
     * Returns true for the invalid case, a null or empty url, after emitting true. Any other url
     * emits false, clears urlMatched and returns false.
     */
    fun validateUrl(url: String?): Boolean {
        return if (url.isNullOrEmpty())  {
            errorVisible.value = true
            true
        }
        else {
            errorVisible.value = false
            urlMatched = false
            false
        }
    }

    fun setUrl(url: String?) {
        if (validateUrl(url)) {
            // Thrown for null or empty input, so url stays uninitialized in that case.
            throw IllegalArgumentException("WebViewActivity started without a url")
        }
        this.url = url.toString()
    }

    fun onUrlReached(actualUrl: String?) {
        try {
            if (url == actualUrl) {
                urlMatched = true
                errorVisible.value = true
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * Tracks the visibility of a screen
     *
     * @param screenName [String] the name of the screen being viewed.
     * */
    fun trackScreen(screenName: String, paintTimer: Long) {
        eventManager.trackBrowseEvent(
            BrowseEventModel(
                screenName = screenName,
                contentLoadTime = 0L,
                screenPaintTime = paintTimer
            )
        )
    }

    fun trackError(
        errorName: String,
        errorMessage: String,
        errorActions: List<ErrorPayload.ErrorCTA>?,
    ) {
        errorEventTracker.sendErrorPayload(
            ErrorEventPayload(
                ErrorPayload.ActionType.USER_FACING,
                ErrorCategory2.GENERAL.value,
                ErrorCategory3.APIERROR.value,
                "default error code",
                errorName,
                ErrorLayout.NATIVEMESSAGEPOPUP.value,
                errorMessage,
                errorActions
            )
        )
    }

}

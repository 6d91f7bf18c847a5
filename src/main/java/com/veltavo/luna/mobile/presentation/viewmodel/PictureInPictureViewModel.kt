package com.veltavo.luna.mobile.presentation.viewmodel

import android.app.PictureInPictureParams
import android.app.RemoteAction
import android.content.pm.PackageManager
import android.os.Build
import androidx.lifecycle.ViewModel
import com.veltavo.luna.analytics.PiPEnter
import com.veltavo.luna.analytics.PiPExit
import com.veltavo.luna.domain.usecases.pictureinpicture.IsPictureInPictureEnabledUseCase
import com.veltavo.luna.features.analytics.UserAnalyticsFeature

internal class PictureInPictureViewModel(
    private val isPictureInPictureEnabled: IsPictureInPictureEnabledUseCase,
    private val userAnalyticsFeature: UserAnalyticsFeature,
    private val pm: PackageManager,
) : ViewModel() {

    /**
     * Needs Android 12 (S) or newer on top of everything that plain PiP support requires.
     */
    val isAutoEnterSupported: Boolean
        get() = BuildInfo.getSdkInt() >= PIP_AUTO_ENTER_MIN_SDK && isPictureInPictureSupported

    /**
     * Requires Android 8.0 (O) or newer, the device's PiP system feature, and the use case
     * reporting PiP as enabled; all three must hold.
     */
    val isPictureInPictureSupported: Boolean
        get() = BuildInfo.getSdkInt() >= PIP_SUPPORTED_MIN_SDK &&
            pm.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE) &&
            isPictureInPictureEnabled()

    /**
     * Builds a [PictureInPictureParams] with the given remote actions.
     *
     * @return A PictureInPictureParams object for entering PiP mode. Auto enter is
     *         enabled when it is supported.
     */
    fun buildPipParams(remoteActionList:  List<RemoteAction>): PictureInPictureParams = PictureInPictureParamsKt.createPipParamsBuilder()
        .apply {
            // Use auto enter only for android 12 and above
            if (isAutoEnterSupported)
                // Auto enter is never set on devices below Android 12; there the activity has to
                // enter PiP itself.
                setAutoEnterEnabled(true)
        }
        .setActions(remoteActionList)
        .build()

    /**
     * Called when the activity's window enters or exits Picture-in-Picture mode.
     * Tracks the matching analytics event.
     *
     * @param isInPipMode Whether the activity is in Picture-in-Picture mode.
     */
    fun onPictureInPictureModeChanged(isInPipMode: Boolean) {
        // Each mode change sends exactly one analytics event, enter or exit, with no check for
        // repeated calls.
        if (isInPipMode) {
            userAnalyticsFeature.trackEvent(PiPEnter())
        } else {
            userAnalyticsFeature.trackEvent(PiPExit())
        }
    }

    private companion object {
        const val PIP_AUTO_ENTER_MIN_SDK = Build.VERSION_CODES.S
        const val PIP_SUPPORTED_MIN_SDK = Build.VERSION_CODES.O
    }
}

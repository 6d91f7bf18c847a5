package com.veltavo.tve.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.veltavo.common.system.DeviceInfo
import com.veltavo.tve.eventtracker.EventTracker
import com.veltavo.tve.eventtracker.browse.model.BrowseEventModel
import com.veltavo.tve.eventtracker.click.model.ClickEventPayload
import com.veltavo.tve.ui.components.utils.BrowseSource
import com.veltavo.tve.ui.components.utils.ElementType

class AppInfoViewModel(
    appInfoDataProvider: DeviceInfo,
    private val eventManager: EventTracker,
) : ViewModel() {

    /**
     * Built once at construction; the values never change for the life of the ViewModel.
     */
    val appInfoState: LiveData<AppInfoModel> =
        MutableLiveData(
            AppInfoModel(
                osVersion = appInfoDataProvider.getDeviceDescription(),
                appVersion = "3.58.0",
                buildNumber = "1751454654",
                device = appInfoDataProvider.getDeviceName(),
            ),
        )

    /** The name the activity observes the state under. */
    val appInfo: LiveData<AppInfoModel> get() = appInfoState

    fun trackBrowseEvent(duration: Long, averageFPS: Long) {
        eventManager.trackBrowseEvent(
            BrowseEventModel(
                screenName = BrowseSource.APPINFO.value,
                contentLoadTime = duration,
                screenPaintTime = averageFPS,
            ),
        )
    }

    fun trackBackClick() {
        eventManager.trackClickEvent(
            ClickEventPayload(
                element = ElementType.BACKBUTTON.value, // element value
                targetScreen = BrowseSource.ACCOUNT.value, // screenLocation value
            ),
        )
    }
}

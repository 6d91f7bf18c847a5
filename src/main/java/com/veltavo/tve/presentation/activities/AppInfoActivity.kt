/*
 * Shows the app version, build number, device and OS version from the view model's appInfo
 * LiveData, and reports timing. The content timer starts in onCreate before inflation. Each
 * emitted state then marks a paint start, binds the views and sends the load and paint times as a
 * browse event.
 */
package com.veltavo.tve.presentation.activities

import android.os.Bundle
import com.veltavo.tve.databinding.ActivityAppInfoBinding
import com.veltavo.tve.presentation.viewmodel.AppInfoModel
import com.veltavo.tve.presentation.viewmodel.AppInfoViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class AppInfoActivity : TimedActivity() {

    lateinit var binding: ActivityAppInfoBinding
    val viewModel: AppInfoViewModel by viewModel()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startContentLoadTimer()
        binding = ActivityAppInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        observeViewModel()
    }

    private fun onStateChanged(it: AppInfoModel) {
        // Paint time spans only bindState, which sets the four text views.
        screenStartTime = screenLoadTimer.contentLoadTime
        screenLoadTimer.setScreenPaintStartTimestamp()
        bindState(it)
        val screenPaintTime = screenLoadTimer.getScreenPaintTime()
        viewModel.trackBrowseEvent(screenStartTime, screenPaintTime)
    }

    fun observeViewModel() {
        viewModel.appInfo.observe(this) { onStateChanged(it) }
    }

    fun bindState(state: AppInfoModel) {
        binding.apply {
            appVersion.text = state.appVersion
            buildNumber.text = state.buildNumber
            device.text = state.device
            osVersion.text = state.osVersion
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The back click is tracked after super.onBackPressed has started closing the screen.
        viewModel.trackBackClick()
    }
}

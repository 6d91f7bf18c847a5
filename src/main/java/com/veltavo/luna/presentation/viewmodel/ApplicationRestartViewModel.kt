/*
 * Exposes an app restart to the UI by passing restartApplication straight on to the injected
 * AppRestarter.
 */
package com.veltavo.luna.presentation.viewmodel

import androidx.lifecycle.ViewModel
import com.veltavo.luna.utils.AppRestarter

class ApplicationRestartViewModel(val applicationRestarter: AppRestarter) : ViewModel() {

    fun restartApplication() {
        applicationRestarter.restartApp()
    }
}

/*
 * Carries what an error display needs: string-resource ids for the title, message and two buttons,
 * a numeric code, a casting flag and an ErrorCategory2 value.
 */
package com.veltavo.tve.player.model

import androidx.annotation.StringRes
import com.veltavo.idsgo.R
import com.veltavo.tve.ui.components.utils.ErrorCategory2

data class ErrorUIModel(
    @StringRes val errorTitle: Int,
    @StringRes val errorMessage: Int,
    val errorCode: Int,
    val showButton: Boolean = false,
    @StringRes val buttonText: Int = R.string.ok_button_text,
    val isCasting: Boolean = false,
    @StringRes val backButtonText: Int = R.string.back_button_text,
    val errorPostfixType: ErrorCategory2
)

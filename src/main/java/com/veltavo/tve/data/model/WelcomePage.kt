/*
 * Parcelable welcome-page text; header and body default to empty strings, and networkIcons
 * defaults to null.
 */
package com.veltavo.tve.data.model

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class WelcomePage(
    val welcomeHeaderTitle: String = "",
    val welcomeBodyMessage: String = "",
    val networkIcons: String? = null,
):Parcelable

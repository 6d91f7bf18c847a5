/*
 * Parcelable wrapper around one optional help URL string, null by default.
 */
package com.veltavo.tve.data.model

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class Urls(
    val helpUrl: String? = null
): Parcelable

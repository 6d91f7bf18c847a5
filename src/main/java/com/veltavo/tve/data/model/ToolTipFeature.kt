/*
 * Parcelable holder for one optional enabled flag, defaulting to null.
 */
package com.veltavo.tve.data.model

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class ToolTipFeature(
    val enabled: Boolean? = null
): Parcelable

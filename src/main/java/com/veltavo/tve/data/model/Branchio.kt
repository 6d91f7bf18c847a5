/*
 * Parcelable settings holder with one nullable enabled flag, defaulting to false.
 */
package com.veltavo.tve.data.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Branchio(
    val enabled: Boolean? = false
): Parcelable

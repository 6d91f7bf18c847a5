/*
 * Parcelable settings holder with one nullable flag, sendSonicIdToBraze, defaulting to false.
 */
package com.veltavo.tve.data.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class BrazeSonicConfig(
    val sendSonicIdToBraze: Boolean? = false
) : Parcelable

/*
 * Parcelable on/off flag that is nullable but defaults to false when omitted.
 */
package com.veltavo.tve.data.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PrismJS(
	val enabled: Boolean? = false
) : Parcelable

package com.veltavo.tve.data.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Branelio configuration settings.
 * Note: Branelio does not contain any config settings.
 */
@Parcelize
object Branelio : Parcelable

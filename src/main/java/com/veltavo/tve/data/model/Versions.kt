/*
 * Parcelable holder of version strings plus update-message, call-to-action, help-link and
 * text-color settings; every field is nullable and defaults to null.
 */
package com.veltavo.tve.data.model

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

/**
 * Versions are kept as plain strings, and nothing here parses or compares them.
 */
@Keep
@Parcelize
data class Versions(
    val minimumVersion: String? = null,
    val recommendedVersion: String? = null,
    val ctaAction: String? = null,
    val ctaText: String? = null,
    val hideCTA: Boolean? = null,
    val updateHeader: String? = null,
    val updateMessage: String? = null,
    val helpURL: String? = null,
    val deepLink: String? = null,
    val textColor: String? = null,
    val helpTextVisibility: Boolean? = null
):Parcelable

/*
 * Uses the title unless it is null or blank, otherwise the name, otherwise an empty string.
 */
package com.veltavo.tve.extensions

import com.veltavo.luna.data.models.PartnerAttribute

fun PartnerAttribute.getTitleOrFallback(): String =
    title.takeIf { !it.isNullOrBlank() } ?: name.orEmpty()

package com.veltavo.luna.utils

import android.util.Patterns

fun isNotBlank(value: String?): Boolean = !value.isNullOrBlank()

fun String?.isNotNullOrEmpty(): Boolean = !isNullOrEmpty()

fun String.isValidUrl(): Boolean = Patterns.WEB_URL.matcher(this).matches()

/** Language tags without their region ("en-US" -> "en"), each once, in order. */
fun List<String>.normalizeLanguages(): List<String> =
    map { it.substringBefore('-').substringBefore('_').lowercase() }.filter { it.isNotBlank() }.distinct()

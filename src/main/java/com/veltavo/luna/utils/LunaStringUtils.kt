package com.veltavo.luna.utils

/** Checks of optional texts (names, urls, versions, keys) before they are used. */
object LunaStringUtils {
    fun isNotNullOrEmpty(value: String?): Boolean = !value.isNullOrEmpty()

    fun isNotNullOrBlank(value: String?): Boolean = !value.isNullOrBlank()

    fun isValid(value: String?): Boolean = !value.isNullOrBlank()

    fun hasValue(value: String?): Boolean = !value.isNullOrBlank()
}

val String?.isPresent: Boolean
    get() = !isNullOrBlank()

fun String?.hasText(): Boolean = !isNullOrBlank()

fun String?.isValid(): Boolean = !isNullOrBlank()

/** A logo url that can be loaded. */
fun String?.hasLogo(): Boolean = !isNullOrBlank()

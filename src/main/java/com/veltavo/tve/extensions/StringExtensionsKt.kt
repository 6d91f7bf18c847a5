package com.veltavo.tve.extensions

fun String.Companion.empty(): String = ""

/** The genre names as one comma-separated property value; empty when there are none. */
fun formatGenres(genres: List<String>?): String = genres.orEmpty().joinToString(",")

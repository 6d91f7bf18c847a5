package com.veltavo.tve.data.model

/** The operating system reported in the web sign-in payload. */
data class OsInfo(
    val name: String,
    val version: String
)

package com.veltavo.adtech.sdk.telemetry

/** Where an error's impact is felt: BACKGROUND errors do not interrupt what the user sees. */
enum class PlayerState { BACKGROUND }

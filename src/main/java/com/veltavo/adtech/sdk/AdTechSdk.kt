package com.veltavo.adtech.sdk

/** The SDK's entry point as the app names it: `AdTechSdk.createSdk(...)` builds the session config. */
typealias AdTechSdk = SdkPlayerComponents

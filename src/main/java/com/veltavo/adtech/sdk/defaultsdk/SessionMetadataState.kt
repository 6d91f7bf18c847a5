package com.veltavo.adtech.sdk.defaultsdk

/** The session state the app publishes to the SDK (uninitialized, or the current session). */
typealias SessionMetadataState = SessionState2

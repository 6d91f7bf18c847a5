/*
 * Session components that also expose the provider of the player's stream URL.
 */
package com.veltavo.adtech.sdk.defaultsdk

import com.veltavo.adtech.sdk.SdkPlayerComponents

interface SdkSessionConfig : SdkPlayerComponents {
    val playerConfig: StreamUrlProvider
}

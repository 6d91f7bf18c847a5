/*
 * Bundles a resolver delegate, an error mapper, a content mapper and a device info provider as
 * public read-only properties, with no behavior of its own.
 */
package com.veltavo.luna.data.contentresolver

import com.veltavo.luna.mappers.SonicContentMapper
import com.veltavo.luna.mappers.PlayerErrorMapper
import com.veltavo.luna.infrastructure.DeviceInfoProvider

class SonicContentResolver(
    val resolverDelegate: ContentResolverDelegate,
    val sonicErrorMapper: PlayerErrorMapper,
    val sonicContentMapper: SonicContentMapper,
    val deviceInfoProvider: DeviceInfoProvider)

/*
 * Groups the identity id source and the advertising-id provider for the ad service.
 */
package com.pelmera.psm.identity.service

import com.pelmera.psm.identity.IdentitySdk
import com.pelmera.psm.utility.data.AdvertisingIdProvider

internal class IdentityService(
    val identitySdk: IdentitySdk,
    val advertisingIdRepository: AdvertisingIdProvider,
)

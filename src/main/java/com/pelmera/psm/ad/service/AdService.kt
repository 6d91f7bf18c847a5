/*
 * Wires one LiveRampTracker from the privacy SDK, the identity SDK and advertising-id provider,
 * and the session service's collector, logger, Retrofit builder, config and coroutine scope.
 */
package com.pelmera.psm.ad.service

import com.pelmera.psm.ad.LiveRampTracker
import com.pelmera.psm.identity.service.IdentityService
import com.pelmera.psm.privacy.service.PrivacyService
import com.pelmera.psm.utility.service.SessionService

/**
 * Ad Service
 *
 * Creates the ad classes from the core, privacy and identity services.
 */
internal class AdService(
    coreService: SessionService,
    privacyService: PrivacyService,
    identityService: IdentityService
) {
    /**
     * Built eagerly with the service, so the tracker reads the session id and launches its
     * advertising-id fetch on the shared scope immediately.
     */
    val ad: LiveRampTracker = LiveRampTracker(
        privacyService.privacySdk,
        identityService.identitySdk,
        coreService.analyticsRepository,
        coreService.logger,
        identityService.advertisingIdRepository,
        coreService.retrofitRepository,
        coreService.configRepository,
        coreService.sdkScope,
    )
}

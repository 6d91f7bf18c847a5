package com.veltavo.luna.domain.usecases.featureFlags

/**
 * The Labs feature-flag decisions, as the feature-flags feature exposes them.
 */
interface GetFeatureFlagsUseCase

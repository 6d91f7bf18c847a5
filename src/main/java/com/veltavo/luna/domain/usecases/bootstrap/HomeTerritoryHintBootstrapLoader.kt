/*
 * Declares an empty interface, implemented by HomeTerritoryHintBootstrapUseCase in this package.
 */
package com.veltavo.luna.domain.usecases.bootstrap

interface HomeTerritoryHintBootstrapLoader

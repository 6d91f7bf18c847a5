/*
 * Declares an empty interface, implemented by HomeTerritoryHintUseCase in this package.
 */
package com.veltavo.luna.domain.usecases.bootstrap

interface HomeTerritoryHintLoader

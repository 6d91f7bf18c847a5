/*
 * Declares an empty interface, implemented by TerritoryOptionsUseCase in this package.
 */
package com.veltavo.luna.domain.usecases.bootstrap

interface TerritoryOptionsLoader

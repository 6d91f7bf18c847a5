/*
 * Holds a TerritoryOptionsRepository and implements the empty TerritoryOptionsLoader interface,
 * adding no methods.
 */
package com.veltavo.luna.domain.usecases.bootstrap

import com.veltavo.luna.domain.repository.TerritoryOptionsRepository

class TerritoryOptionsUseCase(private val territoryOptionsRepository: TerritoryOptionsRepository) :
    TerritoryOptionsLoader

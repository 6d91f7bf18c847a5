/*
 * Holds a HomeTerritoryHintRepository and implements the empty HomeTerritoryHintBootstrapLoader
 * interface, with no behavior of its own.
 */
package com.veltavo.luna.domain.usecases.bootstrap

import com.veltavo.luna.data.repository.HomeTerritoryHintRepository

class HomeTerritoryHintBootstrapUseCase(private val homeTerritoryHintRepository: HomeTerritoryHintRepository) :
    HomeTerritoryHintBootstrapLoader

package com.veltavo.luna.domain.repository

/**
 * The home-territory hint sent with Sonic requests.
 */
interface HomeTerritoryRepository

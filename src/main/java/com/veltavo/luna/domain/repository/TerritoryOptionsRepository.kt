package com.veltavo.luna.domain.repository

/**
 * The territory options offered to the user.
 */
interface TerritoryOptionsRepository

package com.veltavo.luna.domain.repository

/**
 * Where the territories the user may pick come from.
 */
interface TerritoryPickerRepository

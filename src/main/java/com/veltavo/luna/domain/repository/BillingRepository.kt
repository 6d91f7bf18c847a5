package com.veltavo.luna.domain.repository

/**
 * The store purchases of the user.
 */
interface BillingRepository

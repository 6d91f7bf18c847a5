package com.veltavo.luna.infrastructure.datasources

/**
 * The store's billing client, as the purchase repository reaches it.
 */
interface PurchaseDataSource

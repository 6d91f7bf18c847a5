package com.veltavo.luna.data.datasources

/**
 * The cached store purchases.
 */
interface InAppPurchaseCacheDataSource

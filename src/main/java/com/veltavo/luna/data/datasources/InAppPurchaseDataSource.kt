package com.veltavo.luna.data.datasources

/**
 * The store purchases as the billing client reports them.
 */
interface InAppPurchaseDataSource

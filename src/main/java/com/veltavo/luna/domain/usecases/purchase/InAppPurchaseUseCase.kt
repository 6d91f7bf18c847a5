/*
 * Declares InAppPurchaseUseCase as an interface that has no members.
 */
package com.veltavo.luna.domain.usecases.purchase

interface InAppPurchaseUseCase

/*
 * Declares PurchaseValidationUseCase as an interface with no members.
 */
package com.veltavo.luna.domain.usecases.purchase

interface PurchaseValidationUseCase

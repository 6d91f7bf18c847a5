/*
 * Declares PurchaseUseCase, an interface that declares no members.
 */
package com.veltavo.luna.domain.usecases.purchase

interface PurchaseUseCase

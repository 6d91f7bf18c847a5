/*
 * Declares PricePlanSelector as an interface without any declared members.
 */
package com.veltavo.luna.domain.usecases.purchase

interface PricePlanSelector

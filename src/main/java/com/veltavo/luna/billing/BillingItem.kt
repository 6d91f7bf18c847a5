/*
 * Declares BillingItem, an abstract class with no members of its own.
 */
package com.veltavo.luna.billing

abstract class BillingItem

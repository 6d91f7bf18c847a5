/*
 * Carries a single UserAnalyticsFeature reference, exposed as a public property.
 */
package com.veltavo.luna.features.purchase

import com.veltavo.luna.features.analytics.UserAnalyticsFeature

class PurchaseAnalyticsHolder(val userAnalyticsFeature: UserAnalyticsFeature)

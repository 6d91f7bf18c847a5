/*
 * Holds a single FeatureManager, exposed as a read-only property.
 */
package com.veltavo.luna.presentation.player.userpreferences

import com.veltavo.luna.features.FeatureManager

internal class UserFeatureHolder(val userFeature: FeatureManager)

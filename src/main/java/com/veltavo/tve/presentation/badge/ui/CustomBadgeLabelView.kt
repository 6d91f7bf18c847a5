/*
 * Gives the badge Compose view a second class name with identical constructors and behaviour.
 */
package com.veltavo.tve.presentation.badge.ui

import android.content.Context
import android.util.AttributeSet

class CustomBadgeLabelView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : CustomBadgeComposeView(context, attrs, defStyleAttr)

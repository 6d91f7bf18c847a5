/*
 * Local link kind titled with the push notifications string resource.
 */
package com.veltavo.tve.domain.model

import com.veltavo.idsgo.R

class PushNotificationsType(): LocalLinkType(R.string.push_notifications)

/*
 * Sealed root of every user-profile event, each one usable as EventData.
 */
package com.veltavo.tve.eventtracker.userprofile.model

import com.veltavo.tve.eventtracker.common.model.EventData

sealed class UserProfileEvent : EventData

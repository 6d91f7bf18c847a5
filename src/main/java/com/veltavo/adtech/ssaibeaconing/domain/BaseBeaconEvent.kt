/*
 * Sealed root for beacon events; every subclass must also be an AdSessionProvider.
 */
package com.veltavo.adtech.ssaibeaconing.domain

import com.veltavo.adtech.core.models.AdSessionProvider

public sealed class BaseBeaconEvent : AdSessionProvider

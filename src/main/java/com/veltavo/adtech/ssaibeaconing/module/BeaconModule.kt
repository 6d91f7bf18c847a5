/*
 * Marker interface with no members; BeaconingModule selects telemetry events by this type.
 */
package com.veltavo.adtech.ssaibeaconing.module

interface BeaconModule

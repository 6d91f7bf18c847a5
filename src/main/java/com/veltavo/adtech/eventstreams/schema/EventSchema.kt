package com.veltavo.adtech.eventstreams.schema

/**
 * Marks an event schema that is also a beacon action.
 */
interface EventSchema : BeaconAction

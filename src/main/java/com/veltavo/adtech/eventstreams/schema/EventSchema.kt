/*
 * Event schema type joining BeaconAction and PlaybackAttributes, adding no members.
 */
package com.veltavo.adtech.eventstreams.schema

import com.veltavo.adtech.eventstreams.attributes.PlaybackAttributes

interface EventSchema : BeaconAction, PlaybackAttributes

/*
 * Declares an event schema type that adds nothing beyond ElementAttributes.
 */
package com.veltavo.adtech.eventstreams.schema

import com.veltavo.adtech.eventstreams.attributes.ElementAttributes

interface AttributedEventSchema : ElementAttributes

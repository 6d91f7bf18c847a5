package com.veltavo.sonicclient.model

import com.github.jasminb.jsonapi.annotations.Id
import com.github.jasminb.jsonapi.annotations.Type

/**
 * The Sonic `component` resource: the template a page or collection is drawn with.
 */
@Type("component")
class SComponent {
    @Id
    var id: String? = null

    var templateId: String? = null

    /** The kind of component (e.g. "content-grid"), which picks the template that renders it. */
    var componentId: String? = null
}

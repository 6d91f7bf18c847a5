package com.veltavo.luna.templateengine

/** A template the engine builds page components from, under the name the app imports. */
typealias Template = TemplateFactory

package com.veltavo.luna.templateengine

/** What a renderer makes its view holder from, under the name the app imports. */
typealias RenderArguments = LunaComponent.RenderArguments

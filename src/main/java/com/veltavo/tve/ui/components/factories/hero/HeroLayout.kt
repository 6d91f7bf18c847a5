package com.veltavo.tve.ui.components.factories.hero

/** The layouts a "hero" component comes in, by the layout value the page config gives it. */
enum class HeroLayout(val value: String) {
    STANDARD("standard"),
    CAROUSEL("carousel"),
    TERTIARY("tertiary")
}

/** The hero template to build for a template id: the id names one of the hero layouts. */
enum class TemplateType(val id: String) {
    STANDARD(HeroLayout.STANDARD.value),
    CAROUSEL(HeroLayout.CAROUSEL.value),
    TERTIARY(HeroLayout.TERTIARY.value);

    companion object {
        /** Null for an id that names no hero layout. */
        fun fromId(id: String): TemplateType? = values().firstOrNull { it.id == id }
    }
}

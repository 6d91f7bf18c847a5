package com.veltavo.player.skipsection.overlay;

/**
 * Resource IDs of the skip-section overlay (layout skip_section_overlay.xml, its views, margins and
 * texts), kept as constants in the style of the generated R class.
 */
final class LayoutIds {
    private LayoutIds() {}

    /** R.layout.skip_section_overlay */
    static final int OVERLAY_LAYOUT = 0x7f0e0300;
}

/** View IDs inside {@link LayoutIds#OVERLAY_LAYOUT}. */
final class ViewIds {
    private ViewIds() {}

    /** R.id.skip_section_button_layout */
    static final int BUTTON_LAYOUT = 0x7f0b0500;
    /** R.id.skip_section_text */
    static final int VIEW_TEXT = 0x7f0b0501;
}

/** Bottom/right margins of the skip button: alternate in portrait, default otherwise. */
final class MarginDimens {
    private MarginDimens() {}

    /** R.dimen.skip_section_margin_bottom */
    static final int DEFAULT_BOTTOM = 0x7f070300;
    /** R.dimen.skip_section_margin_right */
    static final int DEFAULT_RIGHT = 0x7f070301;
    /** R.dimen.skip_section_alternate_margin_bottom */
    static final int ALTERNATE_BOTTOM = 0x7f070302;
    /** R.dimen.skip_section_alternate_margin_right */
    static final int ALTERNATE_RIGHT = 0x7f070303;
}

/** String IDs of the skip button labels. */
final class OverlayTextKeys {
    private OverlayTextKeys() {}

    /** R.string.skip_intro */
    static final int SKIP_INTRO = 0x7f140300;
    /** R.string.skip_recap */
    static final int SKIP_RECAP = 0x7f140301;
}

/** Content descriptions of the skip button. */
final class SkipSectionStrings {
    private SkipSectionStrings() {}

    /** R.string.skip_intro_description */
    static final int INTRO_DESCRIPTION = 0x7f140302;
    /** R.string.skip_recap_description */
    static final int RECAP_DESCRIPTION = 0x7f140303;
}

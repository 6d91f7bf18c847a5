/*
 * Exposes the layout resource ids Luna's screens inflate as public constants. Each aliases a
 * luna_-prefixed R.layout entry. The field names differ from the layout names, except
 * luna_error_view, whose field keeps the full name.
 */
package com.veltavo.luna;

/**
 * The layouts Luna's screens inflate.
 */
public final class LayoutResources {
    public static final int activityWebAuth = R.layout.luna_web_auth_activity;
    public static final int arkose = R.layout.luna_arkose_activity;
    public static final int debugActivityLayout = R.layout.luna_debug_activity;
    public static final int dropdown_item = R.layout.luna_dropdown_item;
    public static final int luna_error_view = R.layout.luna_error_view;
    public static final int modal = R.layout.luna_modal;
    public static final int screenLayout = R.layout.luna_debug_screen;
    public static final int webViewLayout = R.layout.luna_web_view_layout;
}

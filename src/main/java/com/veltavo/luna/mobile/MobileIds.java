package com.veltavo.luna.mobile;

/**
 * The view ids the mobile page loader's layout holds.
 */
public final class MobileIds {
    public static final int first = R.id.luna_mobile_page_frame;
    public static final int constraintLayout = R.id.luna_mobile_page_content;
    public static final int included = R.id.luna_mobile_page_progress;
    public static final int swipeRefresh = R.id.luna_mobile_swipe_refresh;
}

package com.veltavo.luna.mobile;

/**
 * Layout resource IDs; swipeLayout is the one SwipeRefreshBinding inflates.
 */
public final class LayoutIds {
    public static final int first = (int) 2131623970;

    public static final int second = (int) 2131623971;

    public static final int swipeLayout = (int) 2131624258;
}

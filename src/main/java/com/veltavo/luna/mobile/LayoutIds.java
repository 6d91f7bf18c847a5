/*
 * Holds three int constants; SwipeRefreshBinding.inflate passes swipeLayout to the inflater.
 */
package com.veltavo.luna.mobile;

public final class LayoutIds {
    public static final int first = 2131623970;

    public static final int second = 2131623971;

    public static final int swipeLayout = 2131624258;
}

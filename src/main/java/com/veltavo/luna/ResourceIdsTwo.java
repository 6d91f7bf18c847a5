package com.veltavo.luna;

/**
 * Holds a single resource id of this module.
 */
@SuppressWarnings("unused")
public final class ResourceIdsTwo {
    /**
     * Fixed integer resource ID kept as a constant.
     */
    public static final int resourceId = 2131231378;
}

/*
 * Holds two integer resource IDs as public compile-time constants, nothing more.
 */
package com.ralranex.adtech.ad.ui;

public final class AdUiResourceIdsPair {

  public static final int firstResId = 2131099681;

  public static final int secondResId = 2131099682;

}

/*
 * Holds three integer resource IDs as public constants; instances carry no state.
 */
package com.ralranex.adtech.ad.ui;

public final class AdUiResourceIdsTriple {

  public static final int firstResId = 2131623977;

  public static final int secondResId = 2131623978;

  public static final int thirdResId = 2131623979;

}

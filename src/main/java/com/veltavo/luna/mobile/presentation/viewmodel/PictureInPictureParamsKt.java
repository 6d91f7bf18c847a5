package com.veltavo.luna.mobile.presentation.viewmodel;

import android.app.PictureInPictureParams;

public final class PictureInPictureParamsKt {
  /**
   * Creates a new builder for PictureInPictureParams.
   * @return builder with default values
   */
  public static PictureInPictureParams.Builder createPipParamsBuilder() {
    // Each call returns a new builder, so callers may change it freely without affecting others.
    return new PictureInPictureParams.Builder();
  }
}

/*
 * Copies the player error overlay's view ids from the resource class into plain static constants,
 * so callers can refer to them without using R directly.
 */
package com.veltavo.player.error.overlay;

import com.veltavo.videoplayer.R;

/**
 * View IDs of the player error overlay, looked up by PlayerErrorView.
 */
public final class ErrorOverlayIds {
    /**
     * The private constructor stops instances from being made, because this class only holds
     * constants.
     */
    private ErrorOverlayIds() {}

    public static final int errorIconId = R.id.player_error_icon;
    public static final int errorRetryButtonId = R.id.player_error_retry_button;
    public static final int castErrorTextId = R.id.player_error_cast_button;
    public static final int errorCodeId = R.id.player_error_code;
    public static final int messageTextId = R.id.player_error_message;
    public static final int supportTextId = R.id.player_error_support;
}

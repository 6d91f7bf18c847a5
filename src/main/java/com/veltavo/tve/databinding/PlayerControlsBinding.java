/*
 * Binds the player controls layout: the ad overlay, background images, transport buttons, cast
 * controls, seek bar with time labels, live indicators, loading indicator, toolbar and tooltip.
 * bind works on an already inflated tree. It resolves each child id in a fixed order, nesting
 * every lookup inside the previous null check, and throws naming the first id that is absent.
 * Every child lookup is required, so no field of a binding returned by bind is null. The root view
 * is stored twice, as rootView and as container, and getRoot returns it.
 */
package com.veltavo.tve.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltavo.idsgo.R;
import com.google.android.gms.cast.framework.media.widget.CastSeekBar;

public final class PlayerControlsBinding implements ViewBinding {
    /**
     * Typed as a plain View, so bind accepts any view class under ad_background_image_view without
     * a cast.
     */
    public final View adBackgroundImage;
    /**
     * RelativeLayout holding the ad views. bind requires it along with every other ad view, even
     * when no ad is shown.
     */
    public final RelativeLayout adContainer;
    public final AppCompatImageView adImage;
    public final AppCompatTextView adInProgressLabel;
    public final AppCompatTextView adLabel;
    /**
     * Declared as AppCompatTextView, so the layout entry for ad_skip_button must be a text view or
     * a subclass of one. Otherwise the cast in bind fails.
     */
    public final AppCompatTextView adSkipButton;
    public final AppCompatTextView adSkipText;
    /**
     * backgroundImage, backgroundPlaceholderImage and blurredBackgroundImage come from three
     * distinct ids. All three must be present in the layout.
     */
    public final AppCompatImageView backgroundImage;
    public final AppCompatImageView backgroundPlaceholderImage;
    public final AppCompatImageView blurredBackgroundImage;
    /**
     * button0 to button3 are bound from button_0 to button_3 in that order, so each field number
     * matches its id suffix.
     */
    public final AppCompatImageButton button0;
    public final AppCompatImageButton button1;
    public final AppCompatImageButton button2;
    public final AppCompatImageButton button3;
    /**
     * Separate from the numbered buttons and looked up after them, under button_play_pause_toggle.
     */
    public final AppCompatImageButton buttonPlayPauseToggle;
    public final ConstraintLayout castButtons;
    /**
     * The cast framework's CastSeekBar. The cast in bind requires this class or a subclass under
     * cast_seek_bar.
     */
    public final CastSeekBar castSeekBar;
    public final ConstraintLayout controllers;
    public final AppCompatTextView endText;
    public final ConstraintLayout rootView;
    /**
     * Same object as rootView. bind passes its root for this constructor slot as well.
     */
    public final ConstraintLayout container;

    public final AppCompatImageView liveIndicatorDot;
    public final AppCompatTextView liveIndicatorText;
    public final RelativeLayout liveIndicators;
    public final ProgressBar loadingIndicator;
    /**
     * A platform SeekBar looked up under seek_bar. It is separate from castSeekBar, and both must
     * exist for bind to succeed.
     */
    public final SeekBar seekBar;
    public final ConstraintLayout seekBarIndicators;
    public final AppCompatTextView startText;
    public final AppCompatTextView statusText;
    /**
     * The appcompat Toolbar class, not the platform one. A platform Toolbar under the toolbar id
     * would fail the cast in bind.
     */
    public final Toolbar toolbar;
    public final AppCompatTextView tooltip;
    public final RelativeLayout tooltipContainer;

    /**
     * Parameters follow the field declaration order, except that the root comes first. Parameter
     * names constraintLayout2 to constraintLayout5 do not line up with the bind locals of the same
     * names, so match arguments by position, not by name.
     */
    public PlayerControlsBinding(ConstraintLayout constraintLayout, View view, RelativeLayout relativeLayout, AppCompatImageView appCompatImageView, AppCompatTextView appCompatTextView, AppCompatTextView appCompatTextView2, AppCompatTextView appCompatTextView3, AppCompatTextView appCompatTextView4, AppCompatImageView appCompatImageView2, AppCompatImageView appCompatImageView3, AppCompatImageView appCompatImageView4, AppCompatImageButton appCompatImageButton, AppCompatImageButton appCompatImageButton2, AppCompatImageButton appCompatImageButton3, AppCompatImageButton appCompatImageButton4, AppCompatImageButton appCompatImageButton5, ConstraintLayout constraintLayout2, CastSeekBar castSeekBar, ConstraintLayout constraintLayout3, AppCompatTextView appCompatTextView5, ConstraintLayout constraintLayout4, AppCompatImageView appCompatImageView5, AppCompatTextView appCompatTextView6, RelativeLayout relativeLayout2, ProgressBar progressBar, SeekBar seekBar, ConstraintLayout constraintLayout5, AppCompatTextView appCompatTextView7, AppCompatTextView appCompatTextView8, Toolbar toolbar, AppCompatTextView appCompatTextView9, RelativeLayout relativeLayout3) {
        this.rootView = constraintLayout;
        this.adBackgroundImage = view;
        this.adContainer = relativeLayout;
        this.adImage = appCompatImageView;
        this.adInProgressLabel = appCompatTextView;
        this.adLabel = appCompatTextView2;
        this.adSkipButton = appCompatTextView3;
        this.adSkipText = appCompatTextView4;
        this.backgroundImage = appCompatImageView2;
        this.backgroundPlaceholderImage = appCompatImageView3;
        this.blurredBackgroundImage = appCompatImageView4;
        this.button0 = appCompatImageButton;
        this.button1 = appCompatImageButton2;
        this.button2 = appCompatImageButton3;
        this.button3 = appCompatImageButton4;
        this.buttonPlayPauseToggle = appCompatImageButton5;
        // castButtons receives the second ConstraintLayout argument, which bind fills with the
        // view found under cast_buttons.
        this.castButtons = constraintLayout2;
        this.castSeekBar = castSeekBar;
        this.controllers = constraintLayout3;
        this.endText = appCompatTextView5;
        // container receives the root, because bind passes its root in this position too.
        this.container = constraintLayout4;
        this.liveIndicatorDot = appCompatImageView5;
        this.liveIndicatorText = appCompatTextView6;
        this.liveIndicators = relativeLayout2;
        this.loadingIndicator = progressBar;
        this.seekBar = seekBar;
        // seekBarIndicators receives the fifth ConstraintLayout argument. bind fills it from its
        // local constraintLayout4, the view found under seek_bar_indicators.
        this.seekBarIndicators = constraintLayout5;
        this.startText = appCompatTextView7;
        this.statusText = appCompatTextView8;
        this.toolbar = toolbar;
        this.tooltip = appCompatTextView9;
        this.tooltipContainer = relativeLayout3;
    }

    public static PlayerControlsBinding bind(View view) {
        // i is set before each lookup, so the exception names the first missing child. If only
        // tooltip_container is absent, i ends as R.id.tooltip_container and the message ends with
        // "<package>:id/tooltip_container".
        int i = R.id.ad_background_image_view;
        // ViewBindings.findChildViewById searches the children of view and returns null if view is
        // not a ViewGroup. In that case this first check fails and the message names
        // ad_background_image_view.
        View adBackgroundImageView = ViewBindings.findChildViewById(view, R.id.ad_background_image_view);
        if (adBackgroundImageView != null) {
            i = R.id.ad_container;
            // Each cast below assumes the layout's class for that id. A mismatch throws
            // ClassCastException at that step, before any later id is checked.
            RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.ad_container);
            if (relativeLayout != null) {
                i = R.id.ad_image_view;
                // ad_image_view and ad_in_progress_label follow the container. All ad views must
                // be present, because the nesting allows no optional lookups.
                AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.ad_image_view);
                if (appCompatImageView != null) {
                    i = R.id.ad_in_progress_label;
                    AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.ad_in_progress_label);
                    if (appCompatTextView != null) {
                        i = R.id.ad_label;
                        AppCompatTextView appCompatTextView2 = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.ad_label);
                        if (appCompatTextView2 != null) {
                            i = R.id.ad_skip_button;
                            // The skip control is looked up as a text view, the same as the ad
                            // label and skip text around it.
                            AppCompatTextView appCompatTextView3 = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.ad_skip_button);
                            if (appCompatTextView3 != null) {
                                i = R.id.ad_skip_text;
                                AppCompatTextView appCompatTextView4 = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.ad_skip_text);
                                if (appCompatTextView4 != null) {
                                    i = R.id.background_image_view;
                                    // The three background images are checked in the order plain,
                                    // placeholder, blurred. When several are missing, the message
                                    // names the earliest one in that order.
                                    AppCompatImageView appCompatImageView2 = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.background_image_view);
                                    if (appCompatImageView2 != null) {
                                        i = R.id.background_place_holder_image_view;
                                        AppCompatImageView appCompatImageView3 = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.background_place_holder_image_view);
                                        if (appCompatImageView3 != null) {
                                            i = R.id.blurred_background_image_view;
                                            AppCompatImageView appCompatImageView4 = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.blurred_background_image_view);
                                            if (appCompatImageView4 != null) {
                                                i = R.id.button_0;
                                                // The four numbered buttons are checked in id order.
                                                // If button_2 is the first missing one, the message
                                                // names button_2, even if button_3 is also absent.
                                                AppCompatImageButton appCompatImageButton = (AppCompatImageButton) ViewBindings.findChildViewById(view, R.id.button_0);
                                                if (appCompatImageButton != null) {
                                                    i = R.id.button_1;
                                                    AppCompatImageButton appCompatImageButton2 = (AppCompatImageButton) ViewBindings.findChildViewById(view, R.id.button_1);
                                                    if (appCompatImageButton2 != null) {
                                                        i = R.id.button_2;
                                                        AppCompatImageButton appCompatImageButton3 = (AppCompatImageButton) ViewBindings.findChildViewById(view, R.id.button_2);
                                                        if (appCompatImageButton3 != null) {
                                                            i = R.id.button_3;
                                                            AppCompatImageButton appCompatImageButton4 = (AppCompatImageButton) ViewBindings.findChildViewById(view, R.id.button_3);
                                                            if (appCompatImageButton4 != null) {
                                                                i = R.id.button_play_pause_toggle;
                                                                // The play/pause toggle is checked after all four
                                                                // numbered buttons.
                                                                AppCompatImageButton appCompatImageButton5 = (AppCompatImageButton) ViewBindings.findChildViewById(view, R.id.button_play_pause_toggle);
                                                                if (appCompatImageButton5 != null) {
                                                                    i = R.id.cast_buttons;
                                                                    // cast_buttons is resolved as a ConstraintLayout and
                                                                    // ends up in the castButtons field.
                                                                    ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.cast_buttons);
                                                                    if (constraintLayout != null) {
                                                                        i = R.id.cast_seek_bar;
                                                                        // The cast seek bar must exist even when no cast
                                                                        // session is active, because this lookup is
                                                                        // required.
                                                                        CastSeekBar castSeekBar = (CastSeekBar) ViewBindings.findChildViewById(view, R.id.cast_seek_bar);
                                                                        if (castSeekBar != null) {
                                                                            i = R.id.controllers;
                                                                            // controllers is the third ConstraintLayout, stored
                                                                            // in the controllers field.
                                                                            ConstraintLayout constraintLayout2 = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.controllers);
                                                                            if (constraintLayout2 != null) {
                                                                                i = R.id.end_text;
                                                                                // end_text is the last lookup before the root cast,
                                                                                // so a missing end_text is reported ahead of a
                                                                                // wrongly typed root.
                                                                                AppCompatTextView appCompatTextView5 = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.end_text);
                                                                                if (appCompatTextView5 != null) {
                                                                                    // The root is cast only once end_text is found. A
                                                                                    // root that is not a ConstraintLayout throws
                                                                                    // ClassCastException here, before the
                                                                                    // live-indicator, seek-bar and tooltip ids are
                                                                                    // checked.
                                                                                    ConstraintLayout constraintLayout3 = (ConstraintLayout) view;
                                                                                    i = R.id.live_indicator_dot;
                                                                                    // live_indicator_dot, live_indicator_text and
                                                                                    // live_indicators are checked in that order. The dot
                                                                                    // and text are found under the root by id, wherever
                                                                                    // they sit in the tree.
                                                                                    AppCompatImageView appCompatImageView5 = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.live_indicator_dot);
                                                                                    if (appCompatImageView5 != null) {
                                                                                        i = R.id.live_indicator_text;
                                                                                        AppCompatTextView appCompatTextView6 = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.live_indicator_text);
                                                                                        if (appCompatTextView6 != null) {
                                                                                            i = R.id.live_indicators;
                                                                                            RelativeLayout relativeLayout2 = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.live_indicators);
                                                                                            if (relativeLayout2 != null) {
                                                                                                i = R.id.loading_indicator;
                                                                                                // loading_indicator must be a platform ProgressBar
                                                                                                // or a subclass of one.
                                                                                                ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, R.id.loading_indicator);
                                                                                                if (progressBar != null) {
                                                                                                    i = R.id.seek_bar;
                                                                                                    // seek_bar is checked after the loading indicator
                                                                                                    // and before its indicator group.
                                                                                                    SeekBar seekBar = (SeekBar) ViewBindings.findChildViewById(view, R.id.seek_bar);
                                                                                                    if (seekBar != null) {
                                                                                                        i = R.id.seek_bar_indicators;
                                                                                                        // This local holds seek_bar_indicators, not the
                                                                                                        // container. It is passed in the seekBarIndicators
                                                                                                        // slot of the constructor.
                                                                                                        ConstraintLayout constraintLayout4 = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.seek_bar_indicators);
                                                                                                        if (constraintLayout4 != null) {
                                                                                                            i = R.id.start_text;
                                                                                                            // start_text and status_text are text views checked
                                                                                                            // in that order, after the seek bar group.
                                                                                                            AppCompatTextView appCompatTextView7 = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.start_text);
                                                                                                            if (appCompatTextView7 != null) {
                                                                                                                i = R.id.status_text;
                                                                                                                AppCompatTextView appCompatTextView8 = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.status_text);
                                                                                                                if (appCompatTextView8 != null) {
                                                                                                                    i = R.id.toolbar;
                                                                                                                    // toolbar is checked before the tooltip views.
                                                                                                                    Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(view, R.id.toolbar);
                                                                                                                    if (toolbar != null) {
                                                                                                                        i = R.id.tooltip;
                                                                                                                        AppCompatTextView appCompatTextView9 = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.tooltip);
                                                                                                                        if (appCompatTextView9 != null) {
                                                                                                                            i = R.id.tooltip_container;
                                                                                                                            // This is the last lookup. Reaching the constructor
                                                                                                                            // means every required id was found and cast.
                                                                                                                            RelativeLayout relativeLayout3 = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.tooltip_container);
                                                                                                                            if (relativeLayout3 != null) {
                                                                                                                                // constraintLayout3 is passed twice, first as the
                                                                                                                                // root and again in the container slot. castButtons,
                                                                                                                                // controllers and seekBarIndicators take
                                                                                                                                // constraintLayout, constraintLayout2 and
                                                                                                                                // constraintLayout4.
                                                                                                                                return new PlayerControlsBinding(constraintLayout3, adBackgroundImageView, relativeLayout, appCompatImageView, appCompatTextView, appCompatTextView2, appCompatTextView3, appCompatTextView4, appCompatImageView2, appCompatImageView3, appCompatImageView4, appCompatImageButton, appCompatImageButton2, appCompatImageButton3, appCompatImageButton4, appCompatImageButton5, constraintLayout, castSeekBar, constraintLayout2, appCompatTextView5, constraintLayout3, appCompatImageView5, appCompatTextView6, relativeLayout2, progressBar, seekBar, constraintLayout4, appCompatTextView7, appCompatTextView8, toolbar, appCompatTextView9, relativeLayout3);
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This line is reached only from a failed null check. i holds that lookup's id, and
        // getResourceName turns it into "package:id/name" for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override
    public ConstraintLayout getRoot() {
        // Returns the same ConstraintLayout that the container field holds.
        return this.rootView;
    }
}

/*
 * Binds the splash screen layout: a progress bar, a network icon, error heading, text and button,
 * help and migration text, and an update button. inflate produces a detached tree from
 * fragment_splash, attaches it if asked, and passes it to bind. bind resolves each child in order,
 * nesting each lookup in the previous check, and throws with the name of the first missing id.
 * Every lookup is required, so no field is null after bind returns.
 */
package com.veltavo.tve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltavo.idsgo.R;

public final class SplashBinding implements ViewBinding {
    /**
     * errorButton is declared as a text view, while updateButton is an AppCompatButton. The casts
     * in bind require those classes or subclasses under each id.
     */
    public final AppCompatTextView errorButton;
    public final AppCompatTextView errorText;
    public final AppCompatTextView errorTextHeading;
    public final AppCompatTextView helpText;
    public final AppCompatTextView migrationText;
    public final ProgressBar progressBar;
    public final ConstraintLayout rootView;
    public final AppCompatImageView splashNetworkIcon;
    /**
     * The only field of button type here. It is resolved last, so it is reported only after all
     * other ids were found.
     */
    public final AppCompatButton updateButton;

    /**
     * Parameters follow the field declaration order, except that the root comes first. Five
     * parameters share the type AppCompatTextView, so a wrong order would swap the error, help and
     * migration texts without a compile error.
     */
    public SplashBinding(ConstraintLayout constraintLayout, AppCompatTextView appCompatTextView, AppCompatTextView appCompatTextView2, AppCompatTextView appCompatTextView3, AppCompatTextView appCompatTextView4, AppCompatTextView appCompatTextView5, ProgressBar progressBar, AppCompatImageView appCompatImageView, AppCompatButton appCompatButton) {
        this.rootView = constraintLayout;
        this.errorButton = appCompatTextView;
        this.errorText = appCompatTextView2;
        this.errorTextHeading = appCompatTextView3;
        this.helpText = appCompatTextView4;
        this.migrationText = appCompatTextView5;
        this.progressBar = progressBar;
        this.splashNetworkIcon = appCompatImageView;
        this.updateButton = appCompatButton;
    }

    public static SplashBinding bind(View view) {
        // If error_button and error_text exist but error_text_heading does not, i stops at
        // R.id.error_text_heading. The message then ends with "<package>:id/error_text_heading".
        int i = R.id.error_button;
        AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.error_button);
        if (appCompatTextView != null) {
            i = R.id.error_text;
            AppCompatTextView appCompatTextView2 = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.error_text);
            if (appCompatTextView2 != null) {
                i = R.id.error_text_heading;
                AppCompatTextView appCompatTextView3 = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.error_text_heading);
                if (appCompatTextView3 != null) {
                    i = R.id.help_text;
                    // help_text and migration_text are required even if the screen shows only one
                    // of them at a time. A layout without either makes bind throw.
                    AppCompatTextView appCompatTextView4 = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.help_text);
                    if (appCompatTextView4 != null) {
                        i = R.id.migration_text;
                        AppCompatTextView appCompatTextView5 = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.migration_text);
                        if (appCompatTextView5 != null) {
                            i = R.id.progress_bar;
                            // progress_bar must be a platform ProgressBar or a subclass of one, or
                            // the cast throws ClassCastException.
                            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, R.id.progress_bar);
                            if (progressBar != null) {
                                i = R.id.splash_network_icon;
                                AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.splash_network_icon);
                                if (appCompatImageView != null) {
                                    i = R.id.update_button;
                                    AppCompatButton appCompatButton = (AppCompatButton) ViewBindings.findChildViewById(view, R.id.update_button);
                                    if (appCompatButton != null) {
                                        // The root is cast only after all eight children are
                                        // found. A wrongly typed root is reported after any
                                        // missing child id.
                                        return new SplashBinding((ConstraintLayout) view, appCompatTextView, appCompatTextView2, appCompatTextView3, appCompatTextView4, appCompatTextView5, progressBar, appCompatImageView, appCompatButton);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the id in i into its "package:type/entry" form for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static SplashBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // The layout is inflated with attachToRoot false so the parent can supply layout params.
        // It is added only when z is true, and then viewGroup must not be null.
        View inflate = layoutInflater.inflate(R.layout.fragment_splash, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    public ConstraintLayout getRoot() {
        // Returns the ConstraintLayout that bind cast from the view it was given.
        return this.rootView;
    }
}

/*
 * Binds the onboarding_buttons layout, a FrameLayout root holding a home button and a login
 * button. inflate builds the tree and bind requires both buttons, throwing with the name of the
 * first one not found.
 */
package com.veltavo.tve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltavo.idsgo.R;

/**
 * Binding for the onboarding_buttons layout, as the view binding generator writes it.
 */
public final class OnboardingButtonsBinding implements ViewBinding {
    @NonNull
    private final android.widget.FrameLayout rootView;
    @NonNull
    public final androidx.appcompat.widget.AppCompatButton homeButton;

    @NonNull
    public final androidx.appcompat.widget.AppCompatButton loginButton;


    /**
     * Private, so instances exist only after bind has verified both buttons.
     */
    private OnboardingButtonsBinding(@NonNull android.widget.FrameLayout rootView, @NonNull androidx.appcompat.widget.AppCompatButton homeButton, @NonNull androidx.appcompat.widget.AppCompatButton loginButton) {
        this.rootView = rootView;
        this.homeButton = homeButton;
        this.loginButton = loginButton;
    }

    @Override
    @NonNull
    public android.widget.FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static OnboardingButtonsBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for inflating with no parent and without attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OnboardingButtonsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only for layout params; the view is added to it by the explicit
        // addView, which needs a non-null parent.
        View root = inflater.inflate(R.layout.onboarding_buttons, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OnboardingButtonsBinding bind(@NonNull View rootView) {
        int id;
        // homeButton is resolved before loginButton. If only loginButton is missing, id is
        // R.id.loginButton at the break, and that name appears in the error.
        missingId:
        {
            id = R.id.homeButton;
            androidx.appcompat.widget.AppCompatButton homeButton = ViewBindings.findChildViewById(rootView, id);
            if (homeButton == null) {
                break missingId;
            }

            id = R.id.loginButton;
            androidx.appcompat.widget.AppCompatButton loginButton = ViewBindings.findChildViewById(rootView, id);
            if (loginButton == null) {
                break missingId;
            }
            // Both buttons are present here; the root must be a FrameLayout or this cast throws.
            return new OnboardingButtonsBinding((android.widget.FrameLayout) rootView, homeButton, loginButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

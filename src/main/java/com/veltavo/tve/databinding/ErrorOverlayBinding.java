/*
 * Gives direct references to the four required views of the error_overlay layout: two text views
 * and two buttons under a LinearLayout root. inflate creates the tree and passes it to bind. bind
 * looks the views up in order and throws with the resource name of the first one that is absent;
 * otherwise it builds the binding through the private constructor.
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
 * Binding for the error_overlay layout, as the view binding generator writes it.
 */
public final class ErrorOverlayBinding implements ViewBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;
    @NonNull
    public final androidx.appcompat.widget.AppCompatButton backButton;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView errorMessage;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView errorTitle;

    @NonNull
    public final androidx.appcompat.widget.AppCompatButton retryButton;


    private ErrorOverlayBinding(@NonNull android.widget.LinearLayout rootView, @NonNull androidx.appcompat.widget.AppCompatButton backButton, @NonNull androidx.appcompat.widget.AppCompatTextView errorMessage, @NonNull androidx.appcompat.widget.AppCompatTextView errorTitle, @NonNull androidx.appcompat.widget.AppCompatButton retryButton) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.errorMessage = errorMessage;
        this.errorTitle = errorTitle;
        this.retryButton = retryButton;
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ErrorOverlayBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, layout params from a container are not applied and the root stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ErrorOverlayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches the view; addView below does. addView needs a non-null
        // parent when attachToParent is true.
        View root = inflater.inflate(R.layout.error_overlay, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ErrorOverlayBinding bind(@NonNull View rootView) {
        int id;
        // Leaving this block by break means a lookup returned null; the block cannot end any other
        // way because it finishes with a return. Example: with backButton and errorMessage present
        // but errorTitle absent, id equals R.id.errorTitle at the break and the message names it.
        missingId:
        {
            id = R.id.backButton;
            androidx.appcompat.widget.AppCompatButton backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.errorMessage;
            androidx.appcompat.widget.AppCompatTextView errorMessage = ViewBindings.findChildViewById(rootView, id);
            if (errorMessage == null) {
                break missingId;
            }

            id = R.id.errorTitle;
            androidx.appcompat.widget.AppCompatTextView errorTitle = ViewBindings.findChildViewById(rootView, id);
            if (errorTitle == null) {
                break missingId;
            }

            id = R.id.retryButton;
            androidx.appcompat.widget.AppCompatButton retryButton = ViewBindings.findChildViewById(rootView, id);
            if (retryButton == null) {
                break missingId;
            }
            // The root given to bind must be a LinearLayout, or this cast throws
            // ClassCastException.
            return new ErrorOverlayBinding((android.widget.LinearLayout) rootView, backButton, errorMessage, errorTitle, retryButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

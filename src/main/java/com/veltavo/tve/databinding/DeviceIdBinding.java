/*
 * Wraps the device_id layout, a FrameLayout root with one required text view, so callers can reach
 * that text view without a lookup. inflate builds the tree and hands it to bind, which checks that
 * the child exists before building the binding and otherwise throws an exception naming the
 * missing id.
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
 * Binding for the device_id layout, as the view binding generator writes it.
 */
public final class DeviceIdBinding implements ViewBinding {
    @NonNull
    private final android.widget.FrameLayout rootView;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView textView;


    private DeviceIdBinding(@NonNull android.widget.FrameLayout rootView, @NonNull androidx.appcompat.widget.AppCompatTextView textView) {
        this.rootView = rootView;
        this.textView = textView;
    }

    @Override
    @NonNull
    public android.widget.FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DeviceIdBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DeviceIdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches the view itself; the addView below does. That call needs a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.device_id, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DeviceIdBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.textView;
            androidx.appcompat.widget.AppCompatTextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }
            // Reached only when textView was found. The root handed to bind must be a FrameLayout,
            // or this cast throws ClassCastException.
            return new DeviceIdBinding((android.widget.FrameLayout) rootView, textView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Gives typed access to the up_next_text layout, which has a FrameLayout root and one required
 * text view, header. The inflate overloads inflate the layout and pass the root to bind. When
 * header is missing from the tree, bind throws a NullPointerException that names that id.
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
 * Binding for the up_next_text layout, as the view binding generator writes it.
 */
public final class UpNextTextBinding implements ViewBinding {
    @NonNull
    private final android.widget.FrameLayout rootView;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView header;


    private UpNextTextBinding(@NonNull android.widget.FrameLayout rootView, @NonNull androidx.appcompat.widget.AppCompatTextView header) {
        this.rootView = rootView;
        this.header = header;
    }

    @Override
    @NonNull
    public android.widget.FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static UpNextTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UpNextTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only to build the root's layout params; attaching happens below, and
        // a true attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.up_next_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UpNextTextBinding bind(@NonNull View rootView) {
        // Assigned before the lookup so that, after the break, the code after the block can turn
        // it into the resource name it reports.
        int id;
        missingId:
        {
            id = R.id.header;
            androidx.appcompat.widget.AppCompatTextView header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }
            // The cast to FrameLayout means a root of another class throws a ClassCastException
            // here, even when header was found.
            return new UpNextTextBinding((android.widget.FrameLayout) rootView, header);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Gives typed access to an image and a title inside a layout whose root is a ConstraintLayout.
 * inflate builds the view tree and passes it to bind, which finds both children and stores them
 * with the root. If either child is absent, bind throws and names the first one it could not find.
 */
package com.veltavo.tve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltavo.idsgo.R;

public final class CompactWidgetBinding implements ViewBinding {
    /**
     * Never null once bind returns. bind only constructs the binding after both lookups succeed.
     */
    public final AppCompatImageView image;
    public final ConstraintLayout rootView;
    public final AppCompatTextView title;

    public CompactWidgetBinding(ConstraintLayout constraintLayout, AppCompatImageView appCompatImageView, AppCompatTextView appCompatTextView) {
        this.rootView = constraintLayout;
        this.image = appCompatImageView;
        this.title = appCompatTextView;
    }

    public static CompactWidgetBinding bind(View view) {
        // i is set before each required lookup, so the exception below names the first child not
        // found. The image is checked first, so when both children are missing the message names
        // the image id.
        int i = R.id.image;
        AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.image);
        if (appCompatImageView != null) {
            // The title id comes from a library's R class rather than the app's own R class. The
            // layout must use that same id value, or this lookup returns null and bind throws.
            i = com.comscore.R.id.title;
            AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(view, com.comscore.R.id.title);
            if (appCompatTextView != null) {
                // The root cast throws ClassCastException if the view passed in is not a
                // ConstraintLayout. The cast runs only after both children are found.
                return new CompactWidgetBinding((ConstraintLayout) view, appCompatImageView, appCompatTextView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static CompactWidgetBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // The layout is inflated with attachToRoot false so the parent can still supply layout
        // params. The view is attached only when z is true, and in that case viewGroup must not be
        // null.
        View inflate = layoutInflater.inflate(R.layout.compact_widget, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}

/*
 * Binds the about screen's layout. inflate creates the layout detached, optionally appends it to a
 * parent, and then bind finds the error overlay container, the links list and the toolbar inside
 * it. bind stores each id in i before its lookup, so when a lookup returns null the exception
 * names that id. The root is cast to LinearLayout, so binding any other view class fails with
 * ClassCastException.
 */
package com.veltavo.tve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltavo.idsgo.R;

public final class ActivityAboutBinding implements ViewBinding {
    public final FrameLayout errorOverlayContainer;
    public final RecyclerView linksRecyclerView;
    public final Toolbar modalToolbar;
    public final LinearLayout root;

    public ActivityAboutBinding(LinearLayout linearLayout, FrameLayout frameLayout, RecyclerView recyclerView, Toolbar toolbar) {
        this.root = linearLayout;
        this.errorOverlayContainer = frameLayout;
        this.linksRecyclerView = recyclerView;
        this.modalToolbar = toolbar;
    }

    public static ActivityAboutBinding bind(View view) {
        // i always holds the id currently being looked up. Example: a layout that has the overlay
        // container but no recycler view stops at the second check with i equal to
        // aboutLinksRecyclerView, and that name appears in the message.
        int i = R.id.aboutErrorOverlayContainer;
        FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, R.id.aboutErrorOverlayContainer);
        if (frameLayout != null) {
            i = R.id.aboutLinksRecyclerView;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.aboutLinksRecyclerView);
            if (recyclerView != null) {
                i = R.id.aboutModalToolbar;
                Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(view, R.id.aboutModalToolbar);
                if (toolbar != null) {
                    return new ActivityAboutBinding((LinearLayout) view, frameLayout, recyclerView, toolbar);
                }
            }
        }
        // Reached only when one of the nested null checks fails; each success path returns before
        // this line.
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static ActivityAboutBinding inflate(LayoutInflater layoutInflater) {
        // Passes no parent, so the inflated root gets no layout params from a container and is not
        // attached anywhere.
        return inflate(layoutInflater, null, false);
    }

    public static ActivityAboutBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // attachToRoot is false, so the returned view is the layout's own root, which bind needs;
        // addView then attaches it only when z is true, and that requires a non-null viewGroup.
        View inflate = layoutInflater.inflate(R.layout.activity_about, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.root;
    }

    /** The views under their layout ids, as the view binding generator names them. */
    public FrameLayout getAboutErrorOverlayContainer() {
        return this.errorOverlayContainer;
    }

    public RecyclerView getAboutLinksRecyclerView() {
        return this.linksRecyclerView;
    }
}

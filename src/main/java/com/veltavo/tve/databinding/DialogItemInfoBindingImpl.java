/*
 * Connects the dialog_item_info layout to an ItemInfoDialogModel through the data-binding runtime.
 * The public constructor maps the tagged views into an eight-slot array and passes slots one to
 * seven to the superclass as its view fields. Setting the item marks the binding dirty and
 * requests a rebind. executeBindings later copies the item's title and description into their text
 * views and clears the flag.
 */
package com.veltavo.tve.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;

import com.veltavo.idsgo.R;
import com.veltavo.tve.presentation.dialogs.ItemInfoDialogBinding;
import com.veltavo.tve.presentation.dialogs.ItemInfoDialogModel;
import com.veltavo.tve.ui.components.views.MyListButton;

/**
 * The dialog_item_info binding: the item's title and description are bound to their text views
 * each time the item is set.
 */
public class DialogItemInfoBindingImpl extends ItemInfoDialogBinding {
    /**
     * These are the variable ids setVariable recognises; any other id is rejected with false.
     */
    private static final int ITEM = 1;
    private static final int CONTENT_ID = 2;

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    // Slot 0 is the layout's root (tagged layout/dialog_item_info_0).
    static {
        // Each layout id is given the array slot that the private constructor reads back. Changing
        // a slot here requires changing the matching cast there.
        sViewsWithIds.put(R.id.actionButton, 1);
        sViewsWithIds.put(R.id.closeButton, 2);
        sViewsWithIds.put(R.id.description, 3);
        sViewsWithIds.put(R.id.myListButton, 4);
        sViewsWithIds.put(R.id.networkLogo, 5);
        sViewsWithIds.put(R.id.removeButton, 6);
        sViewsWithIds.put(R.id.title, 7);
    }

    /**
     * Starts true so the first executeBindings pass always writes the texts. hasPendingBindings
     * reports this flag.
     */
    private boolean dirty = true;

    public DialogItemInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    private DialogItemInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (AppCompatButton) bindings[1], (AppCompatImageView) bindings[2],
                (AppCompatTextView) bindings[3], (MyListButton) bindings[4], (AppCompatImageView) bindings[5],
                (AppCompatButton) bindings[6], (AppCompatTextView) bindings[7]);
        // Marks everything dirty right away, so the initial item state reaches the views on the
        // first binding pass. A null item clears both texts.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        dirty = true;
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return dirty;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (variableId == ITEM) {
            setItem((ItemInfoDialogModel) variable);
        } else if (variableId == CONTENT_ID) {
            setContentId((String) variable);
        } else {
            // Returning false tells the caller that this binding has no variable with that id.
            return false;
        }
        return true;
    }

    @Override
    public void setItem(@Nullable ItemInfoDialogModel item) {
        mItem = item;
        invalidateAll();
    }

    @Override
    public void setContentId(@Nullable String contentId) {
        // Only stores the value. No rebind is requested, and executeBindings does not read it.
        mContentId = contentId;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a field change never triggers a rebind here.
        return false;
    }

    @Override
    protected void executeBindings() {
        dirty = false;
        // mItem is read once so both texts come from the same object. A null item sets both views
        // to null, which clears their text.
        ItemInfoDialogModel item = mItem;
        title.setText(item != null ? item.getTitle() : null);
        description.setText(item != null ? item.getDescription() : null);
    }
}

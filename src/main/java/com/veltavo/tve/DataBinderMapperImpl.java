/*
 * Maps layout ids to data-binding classes for the two layouts registered in layoutIds, and chains
 * to the library's base-adapters mapper through collectDependencies. The single-view getDataBinder
 * turns a layout id into a private index, then requires the view's tag to equal that layout's
 * expected tag before it constructs the matching binding. An unregistered id gives null. The array
 * variant never builds a binding; it only rejects an untagged first view for a registered layout.
 */
package com.veltavo.tve;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.veltavo.idsgo.R;
import com.veltavo.tve.databinding.DialogItemInfoBindingImpl;
import com.veltavo.tve.databinding.FragmentSettingsBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Maps each layout id to index 1 or 2. SparseIntArray.get returns 0 for an unknown id, and the
     * > 0 checks below treat 0 as "not handled here".
     */
    public static final SparseIntArray layoutIds = new SparseIntArray(2);

    static {
        layoutIds.put(R.layout.dialog_item_info, 1);
        layoutIds.put(R.layout.fragment_settings, 2);
    }

    public DataBinderMapperImpl() {
    }

    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int i) {
        int i2 = layoutIds.get(i);
        if (i2 > 0) {
            Object tag = view.getTag();
            // For a registered layout, a null tag skips to the "view must have a tag" error, and a
            // tag that names another layout throws IllegalArgumentException. Example: index 1 with
            // tag "layout/fragment_settings_0" fails.
            if (tag != null) {
                if (i2 == 1) {
                    if ("layout/dialog_item_info_0".equals(tag)) {
                        return new DialogItemInfoBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_item_info is invalid. Received: " + tag);
                } else if (i2 == 2) {
                    if ("layout/fragment_settings_0".equals(tag)) {
                        return new FragmentSettingsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_settings is invalid. Received: " + tag);
                } else {
                    // Unreachable with the current table, which stores only 1 and 2; a new entry
                    // needs its own branch here or it silently yields null.
                    return null;
                }
            }
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override // androidx.databinding.DataBinderMapper
    public List<DataBinderMapper> collectDependencies() {
        // Capacity 1 matches the single dependency added, and the list order is the order the
        // framework consults the mappers.
        ArrayList arrayList = new ArrayList(1);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return arrayList;
    }

    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] viewArr, int i) {
        // The checks short-circuit: a null or empty array, or an unregistered id, returns null
        // without reading any tag; only the first view's tag is inspected.
        if (viewArr != null && viewArr.length != 0 && layoutIds.get(i) > 0 && viewArr[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }
}

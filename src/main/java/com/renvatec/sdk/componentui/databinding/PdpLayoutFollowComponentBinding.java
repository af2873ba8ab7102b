/*
 * Wraps the pdp_layout_follow_component layout so callers reach its views through typed fields
 * instead of repeated lookups. Either inflate overload creates the view tree and hands its root to
 * bind. bind finds each child by ID, binds the nested include_interact subtree through
 * PdpIncludeInteractBottomBinding, and casts the root to ComponentContainer. When a checked child
 * is not found, bind stops with a NullPointerException that names that ID.
 */
package com.renvatec.sdk.componentui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvatec.sdk.bookreader.widget.ComponentContainer;
import com.renvatec.sdk.sdk_rj.R;

public final class PdpLayoutFollowComponentBinding implements ViewBinding {
    /**
     * Kept private and reached only through getRoot. It is typed as ComponentContainer because
     * bind casts the layout root to that class.
     */
    @NonNull
    private final ComponentContainer rootView;

    /**
     * Holds the binding of the included sub-layout, not a single view, so its children are reached
     * through includeInteract's own fields.
     */
    @NonNull
    public final PdpIncludeInteractBottomBinding includeInteract;

    @NonNull
    public final ImageView ivTopTag;

    @NonNull
    public final Space spaceTopBgAnchor;

    @NonNull
    public final Space topSpace;

    private PdpLayoutFollowComponentBinding(@NonNull ComponentContainer rootView,
                                            @NonNull PdpIncludeInteractBottomBinding includeInteract,
                                            @NonNull ImageView ivTopTag, @NonNull Space spaceTopBgAnchor,
                                            @NonNull Space topSpace) {
        this.rootView = rootView;
        this.includeInteract = includeInteract;
        this.ivTopTag = ivTopTag;
        this.spaceTopBgAnchor = spaceTopBgAnchor;
        this.topSpace = topSpace;
    }

    @Override
    @NonNull
    public ComponentContainer getRoot() {
        return rootView;
    }

    @NonNull
    public static PdpLayoutFollowComponentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PdpLayoutFollowComponentBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params from
        // parent. The call still returns this layout's root rather than parent, and attaching is
        // done by hand below.
        View root = inflater.inflate(R.layout.pdp_layout_follow_component, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null or this call throws.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PdpLayoutFollowComponentBinding bind(@NonNull View rootView) {
        int id;
        // Each break happens right after id is set to the ID just searched, so the code after this
        // block reports exactly the view that was not found.
        missingId: {
            View includeInteract;
            id = R.id.include_interact;
            includeInteract = ViewBindings.findChildViewById(rootView, id);
            if (includeInteract == null) {
                break missingId;
            }
            // The include root found above is handed to the nested binding, and the result becomes
            // the includeInteract field.
            PdpIncludeInteractBottomBinding binding_includeInteract = PdpIncludeInteractBottomBinding.bind(includeInteract);

            id = R.id.iv_top_tag;
            ImageView ivTopTag = ViewBindings.findChildViewById(rootView, id);
            if (ivTopTag == null) {
                break missingId;
            }

            Space spaceTopBgAnchor = ViewBindings.findChildViewById(rootView, R.id.space_top_bg_anchor);

            id = R.id.top_space;
            Space topSpace = ViewBindings.findChildViewById(rootView, id);
            if (topSpace == null) {
                break missingId;
            }

            // The cast assumes the layout's root element is a ComponentContainer; any other root
            // class fails here with ClassCastException.
            return new PdpLayoutFollowComponentBinding((ComponentContainer) rootView, binding_includeInteract,
                    ivTopTag, spaceTopBgAnchor, topSpace);
        }
        // getResourceName returns the full package:type/entry name. For example, an absent
        // iv_top_tag is reported with a message ending in id/iv_top_tag.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

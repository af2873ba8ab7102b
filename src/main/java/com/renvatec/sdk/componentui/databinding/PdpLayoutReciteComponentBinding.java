/*
 * Binds the pdp_layout_recite_component layout, giving typed access to a start button, a check
 * area with a count text and a CheckBox, a nested ComponentContainer, two error views, top tag and
 * spacer views, and the included interact bar. inflate creates the tree and passes the root to
 * bind. bind looks up eleven children by ID in field order, wraps the include_interact subtree in
 * its own PdpIncludeInteractBottomBinding, and casts the root to ConstraintLayout. The first
 * lookup that returns null ends bind with a NullPointerException naming that ID, so a returned
 * binding has every field set.
 */
package com.renvatec.sdk.componentui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvatec.sdk.bookreader.widget.ComponentContainer;
import com.renvatec.sdk.sdk_rj.R;
import com.renvatec.sdk.widgets.FlatTextView;

public final class PdpLayoutReciteComponentBinding implements ViewBinding {
    /**
     * This root is a plain ConstraintLayout; the ComponentContainer in this layout is a child,
     * held in containerRecite.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FlatTextView btnStartRecite;

    @NonNull
    public final ConstraintLayout clCheck;

    /**
     * The layout must declare container_recite as a ComponentContainer for the typed lookup in
     * bind to succeed.
     */
    @NonNull
    public final ComponentContainer containerRecite;

    /**
     * errorBlinkLeft and errorBlinkRight are bound as plain View, so only View methods are
     * available on them without a cast.
     */
    @NonNull
    public final View errorBlinkLeft;

    @NonNull
    public final View errorBlinkRight;

    /**
     * Holds the binding of the included layout rather than a View; that layout's root and children
     * are reached through its own fields.
     */
    @NonNull
    public final PdpIncludeInteractBottomBinding includeInteract;

    @NonNull
    public final ImageView ivTopTag;

    @NonNull
    public final Space spaceTopBgAnchor;

    @NonNull
    public final Space topSpace;

    @NonNull
    public final TextView tvCheckCount;

    /**
     * The lookup types this field as CheckBox, so checked-state methods apply to it directly.
     */
    @NonNull
    public final CheckBox tvSelection;

    private PdpLayoutReciteComponentBinding(@NonNull ConstraintLayout rootView,
                                            @NonNull FlatTextView btnStartRecite,
                                            @NonNull ConstraintLayout clCheck,
                                            @NonNull ComponentContainer containerRecite,
                                            @NonNull View errorBlinkLeft, @NonNull View errorBlinkRight,
                                            @NonNull PdpIncludeInteractBottomBinding includeInteract,
                                            @NonNull ImageView ivTopTag, @NonNull Space spaceTopBgAnchor,
                                            @NonNull Space topSpace, @NonNull TextView tvCheckCount,
                                            @NonNull CheckBox tvSelection) {
        this.rootView = rootView;
        this.btnStartRecite = btnStartRecite;
        this.clCheck = clCheck;
        this.containerRecite = containerRecite;
        this.errorBlinkLeft = errorBlinkLeft;
        this.errorBlinkRight = errorBlinkRight;
        this.includeInteract = includeInteract;
        this.ivTopTag = ivTopTag;
        this.spaceTopBgAnchor = spaceTopBgAnchor;
        this.topSpace = topSpace;
        this.tvCheckCount = tvCheckCount;
        this.tvSelection = tvSelection;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PdpLayoutReciteComponentBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PdpLayoutReciteComponentBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the call returns the layout's root rather than parent;
        // parent still supplies layout params.
        View root = inflater.inflate(R.layout.pdp_layout_recite_component, parent, false);
        if (attachToParent) {
            // A null parent combined with attachToParent true throws here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PdpLayoutReciteComponentBinding bind(@NonNull View rootView) {
        int id;
        // Every check breaks immediately after id is set to the searched ID. Keep that pairing
        // when adding or reordering views, or the exception will name the wrong one.
        missingId: {
            id = R.id.btn_start_recite;
            FlatTextView btnStartRecite = ViewBindings.findChildViewById(rootView, id);
            if (btnStartRecite == null) {
                break missingId;
            }

            id = R.id.cl_check;
            ConstraintLayout clCheck = ViewBindings.findChildViewById(rootView, id);
            if (clCheck == null) {
                break missingId;
            }

            id = R.id.container_recite;
            ComponentContainer containerRecite = ViewBindings.findChildViewById(rootView, id);
            if (containerRecite == null) {
                break missingId;
            }

            id = R.id.error_blink_left;
            View errorBlinkLeft = ViewBindings.findChildViewById(rootView, id);
            if (errorBlinkLeft == null) {
                break missingId;
            }

            id = R.id.error_blink_right;
            View errorBlinkRight = ViewBindings.findChildViewById(rootView, id);
            if (errorBlinkRight == null) {
                break missingId;
            }

            id = R.id.include_interact;
            View includeInteract = ViewBindings.findChildViewById(rootView, id);
            if (includeInteract == null) {
                break missingId;
            }
            // Built only after the include's root was found; the nested binding receives that root
            // and becomes the includeInteract field.
            PdpIncludeInteractBottomBinding binding_includeInteract = PdpIncludeInteractBottomBinding.bind(includeInteract);

            id = R.id.iv_top_tag;
            ImageView ivTopTag = ViewBindings.findChildViewById(rootView, id);
            if (ivTopTag == null) {
                break missingId;
            }

            id = R.id.space_top_bg_anchor;
            Space spaceTopBgAnchor = ViewBindings.findChildViewById(rootView, id);
            if (spaceTopBgAnchor == null) {
                break missingId;
            }

            id = R.id.top_space;
            Space topSpace = ViewBindings.findChildViewById(rootView, id);
            if (topSpace == null) {
                break missingId;
            }

            id = R.id.tv_check_count;
            TextView tvCheckCount = ViewBindings.findChildViewById(rootView, id);
            if (tvCheckCount == null) {
                break missingId;
            }

            id = R.id.tv_selection;
            CheckBox tvSelection = ViewBindings.findChildViewById(rootView, id);
            if (tvSelection == null) {
                break missingId;
            }

            // Arguments follow constructor order. All eleven child values are non-null by this
            // point, and the root must be a ConstraintLayout for the cast to pass.
            return new PdpLayoutReciteComponentBinding((ConstraintLayout) rootView, btnStartRecite, clCheck,
                    containerRecite, errorBlinkLeft, errorBlinkRight, binding_includeInteract, ivTopTag,
                    spaceTopBgAnchor, topSpace, tvCheckCount, tvSelection);
        }
        // Example: if cl_check is absent, id is R.id.cl_check when control lands here, and the
        // message ends with id/cl_check.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

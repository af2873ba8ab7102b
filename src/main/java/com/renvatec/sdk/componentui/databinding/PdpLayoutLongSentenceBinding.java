/*
 * Binds the pdp_layout_long_sentence layout, whose BubbleView root holds a shadow view, back and
 * help images, a Lottie result animation, a RecyclerView and a total-tips text. inflate creates
 * the tree and passes the root to bind. bind finds six children by ID and stops at the first
 * missing one with a NullPointerException naming it. The contentContainer field is filled with the
 * root itself rather than a looked-up child, so contentContainer and getRoot return the same
 * object.
 */
package com.renvatec.sdk.componentui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.renvatec.sdk.sdk_rj.R;
import io.github.florent37.shapeofview.shapes.BubbleView;

public final class PdpLayoutLongSentenceBinding implements ViewBinding {
    /**
     * Same instance as contentContainer; both come from casting the inflated root in bind.
     */
    @NonNull
    private final BubbleView rootView;

    @NonNull
    public final View bottomShadow;

    /**
     * No ID lookup backs this field, so any change made through it, such as padding or visibility,
     * applies to the whole layout.
     */
    @NonNull
    public final BubbleView contentContainer;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView ivHelp;

    /**
     * The element with lottie_result must be a LottieAnimationView, or the typed lookup fails with
     * ClassCastException.
     */
    @NonNull
    public final LottieAnimationView lottieResult;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView tvTotalTips;

    private PdpLayoutLongSentenceBinding(@NonNull BubbleView rootView, @NonNull View bottomShadow,
                                         @NonNull BubbleView contentContainer, @NonNull ImageView ivBack,
                                         @NonNull ImageView ivHelp,
                                         @NonNull LottieAnimationView lottieResult,
                                         @NonNull RecyclerView recyclerView, @NonNull TextView tvTotalTips) {
        this.rootView = rootView;
        this.bottomShadow = bottomShadow;
        this.contentContainer = contentContainer;
        this.ivBack = ivBack;
        this.ivHelp = ivHelp;
        this.lottieResult = lottieResult;
        this.recyclerView = recyclerView;
        this.tvTotalTips = tvTotalTips;
    }

    @Override
    @NonNull
    public BubbleView getRoot() {
        return rootView;
    }

    @NonNull
    public static PdpLayoutLongSentenceBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root has no parent-derived layout params and stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PdpLayoutLongSentenceBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, inflate returns the layout root itself, which bind must cast to
        // BubbleView; attaching happens below instead.
        View root = inflater.inflate(R.layout.pdp_layout_long_sentence, parent, false);
        if (attachToParent) {
            // Needs a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PdpLayoutLongSentenceBinding bind(@NonNull View rootView) {
        int id;
        // Each failing check breaks out right after id was set to the ID it searched, so the code
        // after this block knows which view was absent.
        missingId: {
            id = R.id.bottom_shadow;
            View bottom_shadow = ViewBindings.findChildViewById(rootView, id);
            if (bottom_shadow == null) {
                break missingId;
            }

            // The root view itself serves as the content container
            BubbleView cl_content = (BubbleView) rootView;

            // findChildViewById searches the views below the root, not the root itself.
            id = R.id.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.iv_help;
            ImageView ivHelp = ViewBindings.findChildViewById(rootView, id);
            if (ivHelp == null) {
                break missingId;
            }

            id = R.id.lottie_result;
            LottieAnimationView lottieResult = ViewBindings.findChildViewById(rootView, id);
            if (lottieResult == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.tv_total_tips;
            TextView tvTotalTips = ViewBindings.findChildViewById(rootView, id);
            if (tvTotalTips == null) {
                break missingId;
            }

            // rootView is cast to BubbleView both here and earlier for cl_content, so the two
            // arguments are the same object.
            return new PdpLayoutLongSentenceBinding((BubbleView) rootView, bottom_shadow, cl_content, ivBack, ivHelp,
                    lottieResult, recyclerView, tvTotalTips);
        }
        // For example, a layout without tv_total_tips arrives here with id equal to
        // R.id.tv_total_tips and throws with that full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

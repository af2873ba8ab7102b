/*
 * Collects the nine required child views of the pdp_book_item_view layout under a ConstraintLayout
 * root. They are a photo view, a click-dispatch container, track and video info containers, a
 * ripple view, an empty-page layout, and progress and error rows with a retry button. Inflating
 * and binding both go through bind, which resolves each id in turn and fails fast with the missing
 * id's resource name. Because every field is required, dropping or renaming any of these ids in
 * the layout makes bind throw for every view built from it.
 */
package com.renvatec.sdk.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvatec.sdk.bookreader.widget.BookEmptyPageLayout;
import com.renvatec.sdk.bookreader.widget.ClickReadPhotoView;
import com.renvatec.sdk.bookreader.widget.RippleView;
import com.renvatec.sdk.bookreader.widget.reader.BookClickDispatchContainer;
import com.renvatec.sdk.bookreader.widget.reader.TrackInfoContainer;
import com.renvatec.sdk.bookreader.widget.reader.VideoInfoContainer;
import com.renvatec.sdk.sdk_rj.R;

public final class PdpBookItemViewBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. The nine public fields are the handles callers use.
   */
  @NonNull
  private ConstraintLayout rootView;

  @NonNull
  public Button btRetry;

  @NonNull
  public BookEmptyPageLayout emptyPageLayout;

  @NonNull
  public BookClickDispatchContainer flPaster;

  @NonNull
  public LinearLayout llError;

  @NonNull
  public LinearLayout llProgress;

  @NonNull
  public ClickReadPhotoView photoView;

  @NonNull
  public RippleView rippleView;

  @NonNull
  public TrackInfoContainer trackInfoContainer;

  @NonNull
  public VideoInfoContainer videoInfoContainer;

  private PdpBookItemViewBinding(@NonNull ConstraintLayout rootView, @NonNull Button btRetry,
      @NonNull BookEmptyPageLayout emptyPageLayout, @NonNull BookClickDispatchContainer flPaster,
      @NonNull LinearLayout llError, @NonNull LinearLayout llProgress,
      @NonNull ClickReadPhotoView photoView, @NonNull RippleView rippleView,
      @NonNull TrackInfoContainer trackInfoContainer,
      @NonNull VideoInfoContainer videoInfoContainer) {
    this.rootView = rootView;
    this.btRetry = btRetry;
    this.emptyPageLayout = emptyPageLayout;
    this.flPaster = flPaster;
    this.llError = llError;
    this.llProgress = llProgress;
    this.photoView = photoView;
    this.rippleView = rippleView;
    this.trackInfoContainer = trackInfoContainer;
    this.videoInfoContainer = videoInfoContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PdpBookItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, attachToParent is false, so the null is never dereferenced by addView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdpBookItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the inflated root. With true, the inflater would
    // return the parent instead, and bind would then cast the parent to ConstraintLayout.
    View root = inflater.inflate(R.layout.pdp_book_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdpBookItemViewBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block stands in for nine nested ifs. Any null breaks to the throw below, with id
    // left at the failing lookup. For example, if emptyPageLayout is missing, bt_retry was already
    // found, id equals R.id.emptyPageLayout, and the lookups from fl_paster onward never run.
    missingId: {
      id = R.id.bt_retry;
      Button btRetry = ViewBindings.findChildViewById(rootView, id);
      if (btRetry == null) {
        break missingId;
      }

      id = R.id.emptyPageLayout;
      BookEmptyPageLayout emptyPageLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyPageLayout == null) {
        break missingId;
      }

      id = R.id.fl_paster;
      // The found view is cast to the declared type on assignment. If the element with this id is
      // of another class, bind throws ClassCastException instead of the missing-id exception.
      BookClickDispatchContainer flPaster = ViewBindings.findChildViewById(rootView, id);
      if (flPaster == null) {
        break missingId;
      }

      id = R.id.ll_error;
      LinearLayout llError = ViewBindings.findChildViewById(rootView, id);
      if (llError == null) {
        break missingId;
      }

      id = R.id.ll_progress;
      LinearLayout llProgress = ViewBindings.findChildViewById(rootView, id);
      if (llProgress == null) {
        break missingId;
      }

      id = R.id.photo_view;
      ClickReadPhotoView photoView = ViewBindings.findChildViewById(rootView, id);
      if (photoView == null) {
        break missingId;
      }

      id = R.id.rippleView;
      RippleView rippleView = ViewBindings.findChildViewById(rootView, id);
      if (rippleView == null) {
        break missingId;
      }

      id = R.id.trackInfoContainer;
      TrackInfoContainer trackInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (trackInfoContainer == null) {
        break missingId;
      }

      id = R.id.videoInfoContainer;
      VideoInfoContainer videoInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoInfoContainer == null) {
        break missingId;
      }

      // Reached only after all nine lookups returned non-null, so no field is null when
      // construction finishes.
      return new PdpBookItemViewBinding((ConstraintLayout) rootView, btRetry, emptyPageLayout,
          flPaster, llError, llProgress, photoView, rippleView, trackInfoContainer,
          videoInfoContainer);
    }
    // The failure is a NullPointerException carrying the resource name of the view id that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

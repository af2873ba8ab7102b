/*
 * Holds typed references to the four required child views of the activity_book_reader layout,
 * whose root is a ConstraintLayout, so callers reach them through fields instead of repeated
 * lookups. Both inflate overloads end in bind. bind looks up each id in a fixed order and either
 * builds the holder or throws, naming the first id it could not find. The root must be a
 * ConstraintLayout, because bind casts it without checking its type.
 */
package com.renvatec.sdk.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.renvatec.sdk.bookreader.widget.ComponentContainer;
import com.renvatec.sdk.sdk_rj.R;

public final class ActivityBookReaderBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @NonNull
  public ComponentContainer componentContainer;

  @NonNull
  public FrameLayout customContainer;

  @NonNull
  public LinearLayout llProgress;

  @NonNull
  public ViewPager2 viewpage2;

  private ActivityBookReaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ComponentContainer componentContainer, @NonNull FrameLayout customContainer,
      @NonNull LinearLayout llProgress, @NonNull ViewPager2 viewpage2) {
    this.rootView = rootView;
    this.componentContainer = componentContainer;
    this.customContainer = customContainer;
    this.llProgress = llProgress;
    this.viewpage2 = viewpage2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBookReaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, layout params declared on the XML root are not resolved against any
    // container, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBookReaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the inflated root. The parent still supplies layout
    // params during inflation, and the add happens only when attachToParent asks for it.
    View root = inflater.inflate(R.layout.activity_book_reader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBookReaderBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each failed lookup breaks out with id still holding the missing view's id.
    // The code after the block turns that id into a resource name for the exception.
    missingId: {
      id = R.id.componentContainer;
      ComponentContainer componentContainer = ViewBindings.findChildViewById(rootView, id);
      if (componentContainer == null) {
        break missingId;
      }

      id = R.id.customContainer;
      FrameLayout customContainer = ViewBindings.findChildViewById(rootView, id);
      if (customContainer == null) {
        break missingId;
      }

      id = R.id.ll_progress;
      LinearLayout llProgress = ViewBindings.findChildViewById(rootView, id);
      if (llProgress == null) {
        break missingId;
      }

      id = R.id.viewpage2;
      ViewPager2 viewpage2 = ViewBindings.findChildViewById(rootView, id);
      if (viewpage2 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout, even when every
      // child was found.
      return new ActivityBookReaderBinding((ConstraintLayout) rootView, componentContainer,
          customContainer, llProgress, viewpage2);
    }
    // getResourceName returns the qualified package, type and entry name, so the message
    // identifies the id rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Inflates the activity_id_card layout and keeps typed references to its four buttons and two
 * image views. Both inflate overloads inflate the tree and hand its root to bind. bind looks up
 * each child by ID in a fixed order and builds the binding only when every one is present, so no
 * field of an instance is null. The root is cast to ScrollView.
 */
package com.example.magictools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.magictools.R;

public final class ActivityIdCardBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnEnd;

  @NonNull
  public final Button btnFront;

  @NonNull
  public final Button btnMerge;

  @NonNull
  public final Button btnShare;

  @NonNull
  public final ImageView imgEnd;

  @NonNull
  public final ImageView imgFront;

  private ActivityIdCardBinding(@NonNull ScrollView rootView, @NonNull Button btnEnd,
      @NonNull Button btnFront, @NonNull Button btnMerge, @NonNull Button btnShare,
      @NonNull ImageView imgEnd, @NonNull ImageView imgFront) {
    this.rootView = rootView;
    this.btnEnd = btnEnd;
    this.btnFront = btnFront;
    this.btnMerge = btnMerge;
    this.btnShare = btnShare;
    this.imgEnd = imgEnd;
    this.imgFront = imgFront;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIdCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root keeps no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIdCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added by hand rather than by inflate, so the returned view is the layout's root;
    // attachToParent true with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.activity_id_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIdCardBinding bind(@NonNull View rootView) {
    // Fails with the resource name of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in declaration order and each one sets id first; if both img_end and img_front
      // are missing, only img_end is reported.
      id = R.id.btn_end;
      Button btnEnd = ViewBindings.findChildViewById(rootView, id);
      if (btnEnd == null) {
        break missingId;
      }

      id = R.id.btn_front;
      Button btnFront = ViewBindings.findChildViewById(rootView, id);
      if (btnFront == null) {
        break missingId;
      }

      id = R.id.btn_merge;
      Button btnMerge = ViewBindings.findChildViewById(rootView, id);
      if (btnMerge == null) {
        break missingId;
      }

      id = R.id.btn_share;
      Button btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.img_end;
      ImageView imgEnd = ViewBindings.findChildViewById(rootView, id);
      if (imgEnd == null) {
        break missingId;
      }

      id = R.id.img_front;
      ImageView imgFront = ViewBindings.findChildViewById(rootView, id);
      if (imgFront == null) {
        break missingId;
      }

      // bind accepts any View, but this cast throws ClassCastException unless the root is a
      // ScrollView.
      return new ActivityIdCardBinding((ScrollView) rootView, btnEnd, btnFront, btnMerge, btnShare,
          imgEnd, imgFront);
    }
    // id still holds the ID of the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

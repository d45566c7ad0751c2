/*
 * Inflates the activity_change_background layout and keeps typed references to its two buttons,
 * image view, radio group and three radio buttons. Both inflate overloads build the view tree and
 * pass its root to bind. bind looks up each required child by ID and calls the private constructor
 * only when all of them are found, so every field of a built instance is set. The layout's root
 * must be a ScrollView, because bind casts it to one.
 */
package com.example.magictools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.magictools.R;

public final class ActivityChangeBackgroundBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; every other field refers to a view found
   * beneath it.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnChangeBackground;

  @NonNull
  public final Button btnShareBackground;

  @NonNull
  public final ImageView ivChangeBackground;

  @NonNull
  public final RadioButton rbBlue;

  @NonNull
  public final RadioButton rbRed;

  @NonNull
  public final RadioButton rbWhite;

  @NonNull
  public final RadioGroup rgChooseBackgroundColor;

  private ActivityChangeBackgroundBinding(@NonNull ScrollView rootView,
      @NonNull Button btnChangeBackground, @NonNull Button btnShareBackground,
      @NonNull ImageView ivChangeBackground, @NonNull RadioButton rbBlue,
      @NonNull RadioButton rbRed, @NonNull RadioButton rbWhite,
      @NonNull RadioGroup rgChooseBackgroundColor) {
    this.rootView = rootView;
    this.btnChangeBackground = btnChangeBackground;
    this.btnShareBackground = btnShareBackground;
    this.ivChangeBackground = ivChangeBackground;
    this.rbBlue = rbBlue;
    this.rbRed = rbRed;
    this.rbWhite = rbWhite;
    this.rgChooseBackgroundColor = rgChooseBackgroundColor;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangeBackgroundBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangeBackgroundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout's own root, which bind needs; a
    // non-null parent still supplies layout params. If attachToParent is true, parent must be
    // non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_change_background, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangeBackgroundBinding bind(@NonNull View rootView) {
    // Fails with the resource name of the first required view that is missing.
    int id;
    missingId: {
      // id is set before each lookup so that, after a break, it names the view that failed. For
      // example, if rb_red is absent the search stops there and rb_white and the group are never
      // checked.
      id = R.id.btn_change_background;
      Button btnChangeBackground = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeBackground == null) {
        break missingId;
      }

      id = R.id.btn_share_background;
      Button btnShareBackground = ViewBindings.findChildViewById(rootView, id);
      if (btnShareBackground == null) {
        break missingId;
      }

      id = R.id.iv_change_background;
      ImageView ivChangeBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivChangeBackground == null) {
        break missingId;
      }

      id = R.id.rb_blue;
      RadioButton rbBlue = ViewBindings.findChildViewById(rootView, id);
      if (rbBlue == null) {
        break missingId;
      }

      id = R.id.rb_red;
      RadioButton rbRed = ViewBindings.findChildViewById(rootView, id);
      if (rbRed == null) {
        break missingId;
      }

      id = R.id.rb_white;
      RadioButton rbWhite = ViewBindings.findChildViewById(rootView, id);
      if (rbWhite == null) {
        break missingId;
      }

      id = R.id.rg_choose_background_color;
      RadioGroup rgChooseBackgroundColor = ViewBindings.findChildViewById(rootView, id);
      if (rgChooseBackgroundColor == null) {
        break missingId;
      }

      // A root of any type other than ScrollView throws ClassCastException here, even when every
      // child was found.
      return new ActivityChangeBackgroundBinding((ScrollView) rootView, btnChangeBackground,
          btnShareBackground, ivChangeBackground, rbBlue, rbRed, rbWhite, rgChooseBackgroundColor);
    }
    // Only a break reaches this line, so id holds the missing view's ID, which getResourceName
    // turns into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to a LinearLayout-rooted layout with five TextViews. Both inflate paths
 * create the tree and delegate to bind, which fetches the five views in a fixed order and builds
 * the binding only once all of them are found. When a lookup fails, bind turns the id into its
 * resource name and reports it in a NullPointerException. A layout edit that drops or renames one
 * of these ids therefore fails at bind time, not later when the field is read.
 */
package com.example.magictools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.magictools.R;

public final class DialogPrivacyShowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView butOk;

  @NonNull
  public final TextView butReturn;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView tvPrivateInfp;

  @NonNull
  public final TextView tvUserInfo;

  private DialogPrivacyShowBinding(@NonNull LinearLayout rootView, @NonNull TextView butOk,
      @NonNull TextView butReturn, @NonNull TextView text, @NonNull TextView tvPrivateInfp,
      @NonNull TextView tvUserInfo) {
    this.rootView = rootView;
    this.butOk = butOk;
    this.butReturn = butReturn;
    this.text = text;
    this.tvPrivateInfp = tvPrivateInfp;
    this.tvUserInfo = tvUserInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPrivacyShowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflated root gets no layout params from a container; use the
    // three-argument form when the view will be placed inside one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPrivacyShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_privacy_show, parent, false);
    // Attaching happens after inflation, so a null parent combined with attachToParent true throws
    // here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPrivacyShowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups follow the order of the constructor parameters. If both but_ok and text are
      // missing, only but_ok is named in the exception.
      id = R.id.but_ok;
      TextView butOk = ViewBindings.findChildViewById(rootView, id);
      if (butOk == null) {
        break missingId;
      }

      id = R.id.but_return;
      TextView butReturn = ViewBindings.findChildViewById(rootView, id);
      if (butReturn == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.tv_private_infp;
      TextView tvPrivateInfp = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivateInfp == null) {
        break missingId;
      }

      id = R.id.tv_user_info;
      TextView tvUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvUserInfo == null) {
        break missingId;
      }

      return new DialogPrivacyShowBinding((LinearLayout) rootView, butOk, butReturn, text,
          tvPrivateInfp, tvUserInfo);
    }
    // For a missing tv_user_info the message ends in ":id/tv_user_info". An id that has no
    // resource entry makes getResourceName itself throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a ScrollView-rooted layout with 32 required views: 14 ImageButtons and 18 LinearLayouts.
 * inflate builds the tree and passes it to bind, which looks up every view by id, one after
 * another, and keeps going only while each is found. Only when all 32 are found does bind call the
 * private constructor and return a binding with public final fields for each view. The first
 * missing id ends the lookups and is turned into a NullPointerException whose message names that
 * id. Later ids are then not checked.
 */
package com.example.magictools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.magictools.R;

public final class FragmentHomeBinding implements ViewBinding {
  /**
   * Unlike the other bindings in this package, the root is a ScrollView, so getRoot and the cast
   * in bind use that type.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Field names keep the exact spelling of their ids. R.id.ChangeBackground becomes
   * ChangeBackground and keeps its capital letter, whereas snake_case ids in the other bindings
   * map to camelCase.
   */
  @NonNull
  public final ImageButton ChangeBackground;

  @NonNull
  public final ImageButton IdCardMaker;

  @NonNull
  public final ImageButton ImgToWordBtn;

  /**
   * LinearLayout1 through LinearLayout4 are field names taken from ids. Their declared type
   * happens to share the name, so code such as LinearLayout1.getChildCount() refers to this field,
   * not to the class.
   */
  @NonNull
  public final LinearLayout LinearLayout1;

  @NonNull
  public final LinearLayout LinearLayout2;

  @NonNull
  public final LinearLayout LinearLayout3;

  @NonNull
  public final LinearLayout LinearLayout4;

  @NonNull
  public final ImageButton MulImgMergeImgBtn;

  @NonNull
  public final ImageButton MulImgMergePdfBtn;

  @NonNull
  public final ImageButton Pdf2ExcelBtn;

  @NonNull
  public final ImageButton Pdf2ImgBtn;

  @NonNull
  public final ImageButton Pdf2PdfBtn;

  @NonNull
  public final ImageButton Pdf2PptBtn;

  @NonNull
  public final ImageButton Pdf2TxtBtn;

  @NonNull
  public final ImageButton Pdf2WordBtn;

  @NonNull
  public final ImageButton PdfCompressBtn;

  @NonNull
  public final ImageButton PhotoToCartoon;

  @NonNull
  public final ImageButton ScanIdCard;

  /**
   * There are 14 container fields: container11 to 13, 21 to 24, 31 to 33 and 41 to 44. Names
   * between them, such as container14, have no field and are not looked up.
   */
  @NonNull
  public final LinearLayout container11;

  @NonNull
  public final LinearLayout container12;

  @NonNull
  public final LinearLayout container13;

  @NonNull
  public final LinearLayout container21;

  @NonNull
  public final LinearLayout container22;

  @NonNull
  public final LinearLayout container23;

  @NonNull
  public final LinearLayout container24;

  @NonNull
  public final LinearLayout container31;

  @NonNull
  public final LinearLayout container32;

  @NonNull
  public final LinearLayout container33;

  @NonNull
  public final LinearLayout container41;

  @NonNull
  public final LinearLayout container42;

  @NonNull
  public final LinearLayout container43;

  @NonNull
  public final LinearLayout container44;

  /**
   * Takes the root plus the 32 views in the same order bind passes them. Since many parameters
   * share a type, swapping two ImageButtons or two LinearLayouts compiles but assigns views to the
   * wrong fields.
   */
  private FragmentHomeBinding(@NonNull ScrollView rootView,
      @NonNull ImageButton ChangeBackground, @NonNull ImageButton IdCardMaker,
      @NonNull ImageButton ImgToWordBtn, @NonNull LinearLayout LinearLayout1,
      @NonNull LinearLayout LinearLayout2, @NonNull LinearLayout LinearLayout3,
      @NonNull LinearLayout LinearLayout4, @NonNull ImageButton MulImgMergeImgBtn,
      @NonNull ImageButton MulImgMergePdfBtn, @NonNull ImageButton Pdf2ExcelBtn,
      @NonNull ImageButton Pdf2ImgBtn, @NonNull ImageButton Pdf2PdfBtn,
      @NonNull ImageButton Pdf2PptBtn, @NonNull ImageButton Pdf2TxtBtn,
      @NonNull ImageButton Pdf2WordBtn, @NonNull ImageButton PdfCompressBtn,
      @NonNull ImageButton PhotoToCartoon, @NonNull ImageButton ScanIdCard,
      @NonNull LinearLayout container11, @NonNull LinearLayout container12,
      @NonNull LinearLayout container13, @NonNull LinearLayout container21,
      @NonNull LinearLayout container22, @NonNull LinearLayout container23,
      @NonNull LinearLayout container24, @NonNull LinearLayout container31,
      @NonNull LinearLayout container32, @NonNull LinearLayout container33,
      @NonNull LinearLayout container41, @NonNull LinearLayout container42,
      @NonNull LinearLayout container43, @NonNull LinearLayout container44) {
    // Each assignment copies a reference bind has already checked for null, so the non-null
    // annotations hold for every instance.
    this.rootView = rootView;
    this.ChangeBackground = ChangeBackground;
    this.IdCardMaker = IdCardMaker;
    this.ImgToWordBtn = ImgToWordBtn;
    this.LinearLayout1 = LinearLayout1;
    this.LinearLayout2 = LinearLayout2;
    this.LinearLayout3 = LinearLayout3;
    this.LinearLayout4 = LinearLayout4;
    this.MulImgMergeImgBtn = MulImgMergeImgBtn;
    this.MulImgMergePdfBtn = MulImgMergePdfBtn;
    this.Pdf2ExcelBtn = Pdf2ExcelBtn;
    this.Pdf2ImgBtn = Pdf2ImgBtn;
    this.Pdf2PdfBtn = Pdf2PdfBtn;
    this.Pdf2PptBtn = Pdf2PptBtn;
    this.Pdf2TxtBtn = Pdf2TxtBtn;
    this.Pdf2WordBtn = Pdf2WordBtn;
    this.PdfCompressBtn = PdfCompressBtn;
    this.PhotoToCartoon = PhotoToCartoon;
    this.ScanIdCard = ScanIdCard;
    this.container11 = container11;
    this.container12 = container12;
    this.container13 = container13;
    this.container21 = container21;
    this.container22 = container22;
    this.container23 = container23;
    this.container24 = container24;
    this.container31 = container31;
    this.container32 = container32;
    this.container33 = container33;
    this.container41 = container41;
    this.container42 = container42;
    this.container43 = container43;
    this.container44 = container44;
  }

  /**
   * Returns the ScrollView narrowed from the View that the ViewBinding interface promises, so
   * callers get ScrollView methods without a cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root gets no layout params from a container until it is
   * added to one elsewhere.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own ScrollView rather than the
    // parent, which is what the cast in bind needs.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    // Attaching is done by hand after inflation; a null parent with attachToParent true throws
    // NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already inflated tree whose root is a ScrollView. A root of another type passes
   * all lookups but fails at the cast with ClassCastException.
   */
  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each successful lookup falls through to the next. Leaving the block early is the only way to
    // reach the error path below it.
    missingId: {
      // Lookups run in the order of the constructor parameters, so a failure here stops the method
      // before any of the other 31 views is searched for.
      id = R.id.ChangeBackground;
      // The result is cast to ImageButton on assignment. An id that points to a view of a
      // different type throws ClassCastException instead of being reported as missing.
      ImageButton ChangeBackground = ViewBindings.findChildViewById(rootView, id);
      if (ChangeBackground == null) {
        break missingId;
      }

      id = R.id.IdCardMaker;
      ImageButton IdCardMaker = ViewBindings.findChildViewById(rootView, id);
      if (IdCardMaker == null) {
        break missingId;
      }

      id = R.id.ImgToWordBtn;
      ImageButton ImgToWordBtn = ViewBindings.findChildViewById(rootView, id);
      if (ImgToWordBtn == null) {
        break missingId;
      }

      // The four LinearLayout lookups sit between the first three and the remaining eleven
      // ImageButtons, matching the field order, which sorts capitalised names before lowercase
      // ones.
      id = R.id.LinearLayout1;
      LinearLayout LinearLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (LinearLayout1 == null) {
        break missingId;
      }

      id = R.id.LinearLayout2;
      LinearLayout LinearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (LinearLayout2 == null) {
        break missingId;
      }

      id = R.id.LinearLayout3;
      LinearLayout LinearLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (LinearLayout3 == null) {
        break missingId;
      }

      id = R.id.LinearLayout4;
      LinearLayout LinearLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (LinearLayout4 == null) {
        break missingId;
      }

      // From here the ImageButton lookups resume. If MulImgMergeImgBtn and Pdf2WordBtn are both
      // missing, the message names MulImgMergeImgBtn.
      id = R.id.MulImgMergeImgBtn;
      ImageButton MulImgMergeImgBtn = ViewBindings.findChildViewById(rootView, id);
      if (MulImgMergeImgBtn == null) {
        break missingId;
      }

      id = R.id.MulImgMergePdfBtn;
      ImageButton MulImgMergePdfBtn = ViewBindings.findChildViewById(rootView, id);
      if (MulImgMergePdfBtn == null) {
        break missingId;
      }

      id = R.id.Pdf2ExcelBtn;
      ImageButton Pdf2ExcelBtn = ViewBindings.findChildViewById(rootView, id);
      if (Pdf2ExcelBtn == null) {
        break missingId;
      }

      id = R.id.Pdf2ImgBtn;
      ImageButton Pdf2ImgBtn = ViewBindings.findChildViewById(rootView, id);
      if (Pdf2ImgBtn == null) {
        break missingId;
      }

      id = R.id.Pdf2PdfBtn;
      ImageButton Pdf2PdfBtn = ViewBindings.findChildViewById(rootView, id);
      if (Pdf2PdfBtn == null) {
        break missingId;
      }

      id = R.id.Pdf2PptBtn;
      ImageButton Pdf2PptBtn = ViewBindings.findChildViewById(rootView, id);
      if (Pdf2PptBtn == null) {
        break missingId;
      }

      id = R.id.Pdf2TxtBtn;
      ImageButton Pdf2TxtBtn = ViewBindings.findChildViewById(rootView, id);
      if (Pdf2TxtBtn == null) {
        break missingId;
      }

      id = R.id.Pdf2WordBtn;
      ImageButton Pdf2WordBtn = ViewBindings.findChildViewById(rootView, id);
      if (Pdf2WordBtn == null) {
        break missingId;
      }

      id = R.id.PdfCompressBtn;
      ImageButton PdfCompressBtn = ViewBindings.findChildViewById(rootView, id);
      if (PdfCompressBtn == null) {
        break missingId;
      }

      id = R.id.PhotoToCartoon;
      ImageButton PhotoToCartoon = ViewBindings.findChildViewById(rootView, id);
      if (PhotoToCartoon == null) {
        break missingId;
      }

      // ScanIdCard is the last ImageButton checked. Past this point every ImageButton field has a
      // non-null value, and only LinearLayouts remain.
      id = R.id.ScanIdCard;
      ImageButton ScanIdCard = ViewBindings.findChildViewById(rootView, id);
      if (ScanIdCard == null) {
        break missingId;
      }

      // The 14 container lookups come last because lowercase names sort after the capitalised
      // ones.
      id = R.id.container11;
      LinearLayout container11 = ViewBindings.findChildViewById(rootView, id);
      if (container11 == null) {
        break missingId;
      }

      id = R.id.container12;
      LinearLayout container12 = ViewBindings.findChildViewById(rootView, id);
      if (container12 == null) {
        break missingId;
      }

      id = R.id.container13;
      LinearLayout container13 = ViewBindings.findChildViewById(rootView, id);
      if (container13 == null) {
        break missingId;
      }

      id = R.id.container21;
      LinearLayout container21 = ViewBindings.findChildViewById(rootView, id);
      if (container21 == null) {
        break missingId;
      }

      id = R.id.container22;
      LinearLayout container22 = ViewBindings.findChildViewById(rootView, id);
      if (container22 == null) {
        break missingId;
      }

      id = R.id.container23;
      LinearLayout container23 = ViewBindings.findChildViewById(rootView, id);
      if (container23 == null) {
        break missingId;
      }

      id = R.id.container24;
      LinearLayout container24 = ViewBindings.findChildViewById(rootView, id);
      if (container24 == null) {
        break missingId;
      }

      id = R.id.container31;
      LinearLayout container31 = ViewBindings.findChildViewById(rootView, id);
      if (container31 == null) {
        break missingId;
      }

      id = R.id.container32;
      LinearLayout container32 = ViewBindings.findChildViewById(rootView, id);
      if (container32 == null) {
        break missingId;
      }

      id = R.id.container33;
      LinearLayout container33 = ViewBindings.findChildViewById(rootView, id);
      if (container33 == null) {
        break missingId;
      }

      id = R.id.container41;
      LinearLayout container41 = ViewBindings.findChildViewById(rootView, id);
      if (container41 == null) {
        break missingId;
      }

      id = R.id.container42;
      LinearLayout container42 = ViewBindings.findChildViewById(rootView, id);
      if (container42 == null) {
        break missingId;
      }

      id = R.id.container43;
      LinearLayout container43 = ViewBindings.findChildViewById(rootView, id);
      if (container43 == null) {
        break missingId;
      }

      // The final lookup. If only container44 is missing, all 31 earlier views have been found but
      // are discarded when the exception is thrown.
      id = R.id.container44;
      LinearLayout container44 = ViewBindings.findChildViewById(rootView, id);
      if (container44 == null) {
        break missingId;
      }

      // Reached only after all 32 lookups succeed. The argument list must stay in the
      // constructor's parameter order for the fields to receive the right views.
      return new FragmentHomeBinding((ScrollView) rootView, ChangeBackground, IdCardMaker,
          ImgToWordBtn, LinearLayout1, LinearLayout2, LinearLayout3, LinearLayout4,
          MulImgMergeImgBtn, MulImgMergePdfBtn, Pdf2ExcelBtn, Pdf2ImgBtn, Pdf2PdfBtn, Pdf2PptBtn,
          Pdf2TxtBtn, Pdf2WordBtn, PdfCompressBtn, PhotoToCartoon, ScanIdCard, container11,
          container12, container13, container21, container22, container23, container24, container31,
          container32, container33, container41, container42, container43, container44);
    }
    // id still holds the value from the failed lookup, so for a missing container44 the message
    // ends in ":id/container44".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

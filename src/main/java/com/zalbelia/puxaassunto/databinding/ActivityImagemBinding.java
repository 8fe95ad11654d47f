/*
 * Binds the activity_imagem layout, whose root is a LinearLayoutCompat, and exposes seventeen
 * child views as public final fields. These include five image buttons, a share button, a check
 * box, two text views, four constraint layouts, a scroll view, a banner container, the app bar and
 * the toolbar. inflate creates the tree and hands it to bind; bind looks up each child in a fixed
 * order, and the private constructor stores them only when all were found. Here constraintTudo is
 * a child that must be found by id like the rest, not the root.
 */
package com.zalbelia.puxaassunto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.zalbelia.puxaassunto.R;

public final class ActivityImagemBinding implements ViewBinding {
  /**
   * The top view is a LinearLayoutCompat rather than a ConstraintLayout, so getRoot's return type
   * and the cast in bind both use that class.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * Declared as LinearLayout, so bind's assignment throws ClassCastException if the view under
   * R.id.bannerview is of another class.
   */
  @NonNull
  public final LinearLayout bannerview;

  @NonNull
  public final AppCompatImageButton btnAlign;

  @NonNull
  public final AppCompatImageButton btnBackgroundColor;

  @NonNull
  public final AppCompatButton btnCompartilhar;

  @NonNull
  public final AppCompatImageButton btnFonte;

  @NonNull
  public final AppCompatImageButton btnFonteSize;

  @NonNull
  public final AppCompatImageButton btnTextColor;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final ConstraintLayout constraintBordaImagem;

  @NonNull
  public final ConstraintLayout constraintImagem;

  @NonNull
  public final ConstraintLayout constraintLayout3;

  @NonNull
  public final ConstraintLayout constraintTudo;

  /**
   * Typed as ScrollView, so the view with R.id.nested must be a ScrollView or a subclass of it.
   */
  @NonNull
  public final ScrollView nested;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvAutor;

  @NonNull
  public final TextView tvFrase;

  /**
   * The constructor is private, so instances come only from bind, which passes every argument
   * after its null check; no field can hold null.
   */
  private ActivityImagemBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull LinearLayout bannerview,
      @NonNull AppCompatImageButton btnAlign, @NonNull AppCompatImageButton btnBackgroundColor,
      @NonNull AppCompatButton btnCompartilhar, @NonNull AppCompatImageButton btnFonte,
      @NonNull AppCompatImageButton btnFonteSize, @NonNull AppCompatImageButton btnTextColor,
      @NonNull CheckBox checkBox, @NonNull ConstraintLayout constraintBordaImagem,
      @NonNull ConstraintLayout constraintImagem, @NonNull ConstraintLayout constraintLayout3,
      @NonNull ConstraintLayout constraintTudo, @NonNull ScrollView nested, @NonNull Toolbar toolbar,
      @NonNull TextView tvAutor, @NonNull TextView tvFrase) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.bannerview = bannerview;
    this.btnAlign = btnAlign;
    this.btnBackgroundColor = btnBackgroundColor;
    this.btnCompartilhar = btnCompartilhar;
    this.btnFonte = btnFonte;
    this.btnFonteSize = btnFonteSize;
    this.btnTextColor = btnTextColor;
    this.checkBox = checkBox;
    this.constraintBordaImagem = constraintBordaImagem;
    this.constraintImagem = constraintImagem;
    this.constraintLayout3 = constraintLayout3;
    this.constraintTudo = constraintTudo;
    this.nested = nested;
    this.toolbar = toolbar;
    this.tvAutor = tvAutor;
    this.tvFrase = tvFrase;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImagemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root has no layout params from a container until it is
    // added elsewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImagemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the LinearLayoutCompat root rather than the
    // parent, which the cast in bind depends on. addView below attaches it only on request and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_imagem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImagemBinding bind(@NonNull View rootView) {
    // Each step writes id first and searches second, so a break leaves id naming the absent view.
    // With seventeen lookups in this order, the first gap wins; for example, if both btn_fonte and
    // tv_autor were missing, the message names btn_fonte.
    int id;
    missingId: {
      id = R.id.appBarLayout;
      // The search covers the views below rootView. A null result skips every later lookup and
      // goes straight to the exception.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.bannerview;
      LinearLayout bannerview = ViewBindings.findChildViewById(rootView, id);
      if (bannerview == null) {
        break missingId;
      }

      id = R.id.btn_align;
      AppCompatImageButton btnAlign = ViewBindings.findChildViewById(rootView, id);
      if (btnAlign == null) {
        break missingId;
      }

      id = R.id.btn_background_color;
      AppCompatImageButton btnBackgroundColor = ViewBindings.findChildViewById(rootView, id);
      if (btnBackgroundColor == null) {
        break missingId;
      }

      id = R.id.btn_compartilhar;
      AppCompatButton btnCompartilhar = ViewBindings.findChildViewById(rootView, id);
      if (btnCompartilhar == null) {
        break missingId;
      }

      id = R.id.btn_fonte;
      AppCompatImageButton btnFonte = ViewBindings.findChildViewById(rootView, id);
      if (btnFonte == null) {
        break missingId;
      }

      id = R.id.btn_fonte_size;
      AppCompatImageButton btnFonteSize = ViewBindings.findChildViewById(rootView, id);
      if (btnFonteSize == null) {
        break missingId;
      }

      id = R.id.btn_text_color;
      AppCompatImageButton btnTextColor = ViewBindings.findChildViewById(rootView, id);
      if (btnTextColor == null) {
        break missingId;
      }

      id = R.id.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.constraint_borda_imagem;
      ConstraintLayout constraintBordaImagem = ViewBindings.findChildViewById(rootView, id);
      if (constraintBordaImagem == null) {
        break missingId;
      }

      id = R.id.constraint_imagem;
      ConstraintLayout constraintImagem = ViewBindings.findChildViewById(rootView, id);
      if (constraintImagem == null) {
        break missingId;
      }

      id = R.id.constraintLayout3;
      ConstraintLayout constraintLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout3 == null) {
        break missingId;
      }

      // Unlike the root, constraintTudo is a descendant here, so it can be missing and is checked
      // like any other view.
      id = R.id.constraintTudo;
      ConstraintLayout constraintTudo = ViewBindings.findChildViewById(rootView, id);
      if (constraintTudo == null) {
        break missingId;
      }

      id = R.id.nested;
      ScrollView nested = ViewBindings.findChildViewById(rootView, id);
      if (nested == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_autor;
      TextView tvAutor = ViewBindings.findChildViewById(rootView, id);
      if (tvAutor == null) {
        break missingId;
      }

      id = R.id.tv_frase;
      TextView tvFrase = ViewBindings.findChildViewById(rootView, id);
      if (tvFrase == null) {
        break missingId;
      }

      // This is reached only when all seventeen views were found. The cast throws
      // ClassCastException when the root is not a LinearLayoutCompat.
      return new ActivityImagemBinding((LinearLayoutCompat) rootView, appBarLayout, bannerview,
          btnAlign, btnBackgroundColor, btnCompartilhar, btnFonte, btnFonteSize, btnTextColor,
          checkBox, constraintBordaImagem, constraintImagem, constraintLayout3, constraintTudo,
          nested, toolbar, tvAutor, tvFrase);
    }
    // Reached only through a break. The message carries the full resource name, for example
    // "com.zalbelia.puxaassunto:id/tv_frase" when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception ends binding, so no partial ActivityImagemBinding is ever created.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

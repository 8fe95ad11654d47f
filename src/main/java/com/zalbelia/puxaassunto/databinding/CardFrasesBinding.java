/*
 * Gives typed access to the card_frases layout, whose ConstraintLayout root holds three
 * AppCompatImageButtons, a MaterialCardView, an inner ConstraintLayout, a LinearLayout and three
 * text views. Callers inflate the layout through either inflate method or pass an existing root to
 * bind. bind resolves the nine children one by one in a fixed order. The first one missing aborts
 * the whole bind with an exception naming its resource, so a returned binding has every view set.
 */
package com.zalbelia.puxaassunto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.zalbelia.puxaassunto.R;

public final class CardFrasesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton btnCompartilhar;

  @NonNull
  public final AppCompatImageButton btnCopiar;

  @NonNull
  public final AppCompatImageButton btnFavoritas;

  @NonNull
  public final MaterialCardView carfrases;

  @NonNull
  public final ConstraintLayout constraintCardConteudo;

  /**
   * A child found by the linearLayout id, distinct from the ConstraintLayout root.
   */
  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView textCont;

  @NonNull
  public final TextView tvAutor;

  @NonNull
  public final TextView tvTexto;

  private CardFrasesBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton btnCompartilhar, @NonNull AppCompatImageButton btnCopiar,
      @NonNull AppCompatImageButton btnFavoritas, @NonNull MaterialCardView carfrases,
      @NonNull ConstraintLayout constraintCardConteudo, @NonNull LinearLayout linearLayout,
      @NonNull TextView textCont, @NonNull TextView tvAutor, @NonNull TextView tvTexto) {
    this.rootView = rootView;
    this.btnCompartilhar = btnCompartilhar;
    this.btnCopiar = btnCopiar;
    this.btnFavoritas = btnFavoritas;
    this.carfrases = carfrases;
    this.constraintCardConteudo = constraintCardConteudo;
    this.linearLayout = linearLayout;
    this.textCont = textCont;
    this.tvAutor = tvAutor;
    this.tvTexto = tvTexto;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardFrasesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardFrasesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the view. When a parent is given it supplies layout parameters,
    // and attaching below through addView requires it to be non-null.
    View root = inflater.inflate(R.layout.card_frases, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardFrasesBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // On a break, id holds the view whose lookup failed. For example, if text_cont is missing, the
    // six lookups before it pass, the seventh sets id to R.id.text_cont and breaks, and the
    // message names text_cont.
    missingId: {
      id = R.id.btn_compartilhar;
      // Each result is cast to its declared type on assignment, so a view of another class under
      // the same id throws ClassCastException instead of reaching the null check.
      AppCompatImageButton btnCompartilhar = ViewBindings.findChildViewById(rootView, id);
      if (btnCompartilhar == null) {
        break missingId;
      }

      id = R.id.btn_copiar;
      AppCompatImageButton btnCopiar = ViewBindings.findChildViewById(rootView, id);
      if (btnCopiar == null) {
        break missingId;
      }

      id = R.id.btn_favoritas;
      AppCompatImageButton btnFavoritas = ViewBindings.findChildViewById(rootView, id);
      if (btnFavoritas == null) {
        break missingId;
      }

      id = R.id.carfrases;
      MaterialCardView carfrases = ViewBindings.findChildViewById(rootView, id);
      if (carfrases == null) {
        break missingId;
      }

      id = R.id.constraint_card_conteudo;
      ConstraintLayout constraintCardConteudo = ViewBindings.findChildViewById(rootView, id);
      if (constraintCardConteudo == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.text_cont;
      TextView textCont = ViewBindings.findChildViewById(rootView, id);
      if (textCont == null) {
        break missingId;
      }

      id = R.id.tvAutor;
      TextView tvAutor = ViewBindings.findChildViewById(rootView, id);
      if (tvAutor == null) {
        break missingId;
      }

      // tvTexto is looked up last, so it is reported only when every earlier view is present.
      id = R.id.tvTexto;
      TextView tvTexto = ViewBindings.findChildViewById(rootView, id);
      if (tvTexto == null) {
        break missingId;
      }

      // The root cast runs only after all nine lookups have succeeded, so a root of the wrong type
      // is detected last, as a ClassCastException.
      return new CardFrasesBinding((ConstraintLayout) rootView, btnCompartilhar, btnCopiar,
          btnFavoritas, carfrases, constraintCardConteudo, linearLayout, textCont, tvAutor,
          tvTexto);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

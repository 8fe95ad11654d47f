/*
 * Binds the card_sugestao layout, which carries a button, a card, an inner ConstraintLayout, two
 * text inputs with their TextInputLayout wrappers, a third TextInputLayout and a TextView. Callers
 * read and write these through public final fields after inflating with inflate or attaching to an
 * existing root through bind. bind is the only place the holder is built. It walks all nine ids in
 * declaration order and refuses to build a partial holder, throwing on the first id that is
 * absent. The root view must be a ConstraintLayout, because bind casts it before construction.
 */
package com.zalbelia.puxaassunto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zalbelia.puxaassunto.R;

public final class CardSugestaoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Like every field below, this is assigned once in the constructor and never null after a
   * successful bind.
   */
  @NonNull
  public final AppCompatButton btnAlterar;

  @NonNull
  public final MaterialCardView cardTemas;

  @NonNull
  public final ConstraintLayout constraintTudo;

  @NonNull
  public final TextInputEditText edtAutor;

  @NonNull
  public final TextInputEditText edtFrase;

  @NonNull
  public final TextInputLayout textInputLayout6;

  @NonNull
  public final TextInputLayout textInputLayout7;

  @NonNull
  public final TextInputLayout textInputLayout8;

  @NonNull
  public final TextView tvTema;

  /**
   * Private, so a holder can only come from bind, which guarantees that no argument is null.
   */
  private CardSugestaoBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnAlterar, @NonNull MaterialCardView cardTemas,
      @NonNull ConstraintLayout constraintTudo, @NonNull TextInputEditText edtAutor,
      @NonNull TextInputEditText edtFrase, @NonNull TextInputLayout textInputLayout6,
      @NonNull TextInputLayout textInputLayout7, @NonNull TextInputLayout textInputLayout8,
      @NonNull TextView tvTema) {
    this.rootView = rootView;
    this.btnAlterar = btnAlterar;
    this.cardTemas = cardTemas;
    this.constraintTudo = constraintTudo;
    this.edtAutor = edtAutor;
    this.edtFrase = edtFrase;
    this.textInputLayout6 = textInputLayout6;
    this.textInputLayout7 = textInputLayout7;
    this.textInputLayout8 = textInputLayout8;
    this.tvTema = tvTema;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardSugestaoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardSugestaoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added by hand only when attachToParent is true. The
    // parent still supplies layout params, and it must be non-null in the attaching case.
    View root = inflater.inflate(R.layout.card_sugestao, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardSugestaoBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the one that was not found.
    int id;
    // Each step overwrites id before its lookup, so when a break leaves the block id always names
    // the view that just failed. If edt_autor is missing, the four ids after it are never looked
    // up.
    missingId: {
      id = R.id.btn_alterar;
      AppCompatButton btnAlterar = ViewBindings.findChildViewById(rootView, id);
      if (btnAlterar == null) {
        break missingId;
      }

      id = R.id.card_temas;
      MaterialCardView cardTemas = ViewBindings.findChildViewById(rootView, id);
      if (cardTemas == null) {
        break missingId;
      }

      id = R.id.constraintTudo;
      ConstraintLayout constraintTudo = ViewBindings.findChildViewById(rootView, id);
      if (constraintTudo == null) {
        break missingId;
      }

      id = R.id.edt_autor;
      TextInputEditText edtAutor = ViewBindings.findChildViewById(rootView, id);
      if (edtAutor == null) {
        break missingId;
      }

      id = R.id.edt_frase;
      TextInputEditText edtFrase = ViewBindings.findChildViewById(rootView, id);
      if (edtFrase == null) {
        break missingId;
      }

      id = R.id.textInputLayout6;
      TextInputLayout textInputLayout6 = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout6 == null) {
        break missingId;
      }

      id = R.id.textInputLayout7;
      TextInputLayout textInputLayout7 = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout7 == null) {
        break missingId;
      }

      id = R.id.textInputLayout8;
      TextInputLayout textInputLayout8 = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout8 == null) {
        break missingId;
      }

      id = R.id.tv_tema;
      TextView tvTema = ViewBindings.findChildViewById(rootView, id);
      if (tvTema == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter list. Swapping two views of the same
      // type, such as edtAutor and edtFrase or two of the TextInputLayouts, would compile but bind
      // the wrong widgets.
      return new CardSugestaoBinding((ConstraintLayout) rootView, btnAlterar, cardTemas,
          constraintTudo, edtAutor, edtFrase, textInputLayout6, textInputLayout7,
          textInputLayout8, tvTema);
    }
    // Reached only through a break. The resource name, of the form package:id/entry, goes into a
    // NullPointerException so the failing id is readable in the stack trace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds activity_envia_email, a form with three Material text inputs and a send button under a
 * toolbar, to typed fields. The three TextInputLayout and three TextInputEditText fields are each
 * found by their own id from the root, so bind does not depend on how they nest. bind checks ids
 * in a fixed order and throws NullPointerException naming the first one missing. Only bind calls
 * the constructor, so each instance has every field non-null.
 */
package com.zalbelia.puxaassunto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zalbelia.puxaassunto.R;

public final class ActivityEnviaEmailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final AppCompatButton btnEnviar;

  /**
   * The root itself, taken by cast in bind, and so the same object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout constraintTudo;

  @NonNull
  public final TextInputEditText edtEmail;

  @NonNull
  public final TextInputEditText edtSugestao;

  @NonNull
  public final TextInputEditText edtTitulo;

  /**
   * Nothing in bind pairs a TextInputLayout with a particular edit text; each is bound only by its
   * own id.
   */
  @NonNull
  public final TextInputLayout textInputLayout10;

  @NonNull
  public final TextInputLayout textInputLayout11;

  @NonNull
  public final TextInputLayout textInputLayout9;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so a binding can only come from bind after every lookup has succeeded.
   */
  private ActivityEnviaEmailBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull AppCompatButton btnEnviar,
      @NonNull ConstraintLayout constraintTudo, @NonNull TextInputEditText edtEmail,
      @NonNull TextInputEditText edtSugestao, @NonNull TextInputEditText edtTitulo,
      @NonNull TextInputLayout textInputLayout10, @NonNull TextInputLayout textInputLayout11,
      @NonNull TextInputLayout textInputLayout9, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.btnEnviar = btnEnviar;
    this.constraintTudo = constraintTudo;
    this.edtEmail = edtEmail;
    this.edtSugestao = edtSugestao;
    this.edtTitulo = edtTitulo;
    this.textInputLayout10 = textInputLayout10;
    this.textInputLayout11 = textInputLayout11;
    this.textInputLayout9 = textInputLayout9;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEnviaEmailBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no container layout params and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEnviaEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root for bind rather than parent.
    // attachToParent true then requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_envia_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEnviaEmailBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup assigns id before it runs, so a break carries the id of the view that was not
    // found to the throw below.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.btn_enviar;
      AppCompatButton btnEnviar = ViewBindings.findChildViewById(rootView, id);
      if (btnEnviar == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, but only after
      // appBarLayout and btn_enviar are found.
      ConstraintLayout constraintTudo = (ConstraintLayout) rootView;

      id = R.id.edt_email;
      TextInputEditText edtEmail = ViewBindings.findChildViewById(rootView, id);
      if (edtEmail == null) {
        break missingId;
      }

      id = R.id.edt_sugestao;
      TextInputEditText edtSugestao = ViewBindings.findChildViewById(rootView, id);
      if (edtSugestao == null) {
        break missingId;
      }

      id = R.id.edt_titulo;
      TextInputEditText edtTitulo = ViewBindings.findChildViewById(rootView, id);
      if (edtTitulo == null) {
        break missingId;
      }

      // Checked in the order 10, 11, 9. If both textInputLayout10 and textInputLayout9 are absent,
      // the message names textInputLayout10.
      id = R.id.textInputLayout10;
      TextInputLayout textInputLayout10 = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout10 == null) {
        break missingId;
      }

      id = R.id.textInputLayout11;
      TextInputLayout textInputLayout11 = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout11 == null) {
        break missingId;
      }

      id = R.id.textInputLayout9;
      TextInputLayout textInputLayout9 = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout9 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as constraintTudo.
      return new ActivityEnviaEmailBinding((ConstraintLayout) rootView, appBarLayout, btnEnviar,
          constraintTudo, edtEmail, edtSugestao, edtTitulo, textInputLayout10, textInputLayout11,
          textInputLayout9, toolbar);
    }
    // The message reads like "Missing required view with ID: com.zalbelia.puxaassunto:id/edt_email".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

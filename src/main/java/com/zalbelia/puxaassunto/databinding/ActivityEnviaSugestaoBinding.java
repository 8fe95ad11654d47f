/*
 * Gives typed access to the views of the activity_envia_sugestao layout. One of the inflate
 * overloads builds the view tree, and bind looks up each required child by id and passes them all
 * to the private constructor. A binding object is only ever built with every field set: if any
 * view is absent, bind throws instead of returning a partial binding. The root must be a
 * ConstraintLayout, since bind casts it to that class.
 */
package com.zalbelia.puxaassunto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

public final class ActivityEnviaSugestaoBinding implements ViewBinding {
  /**
   * The root is kept private and reached through getRoot. Its type is ConstraintLayout, so callers
   * get the concrete class without casting.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final AppCompatButton btnEnviar;

  @NonNull
  public final TextInputEditText edtAutor;

  @NonNull
  public final TextInputEditText edtSugestao;

  @NonNull
  public final TextInputLayout textInputLayout10;

  @NonNull
  public final TextInputLayout textInputLayout11;

  @NonNull
  public final TextInputLayout textInputLayout9;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvTema;

  private ActivityEnviaSugestaoBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull AppCompatButton btnEnviar,
      @NonNull TextInputEditText edtAutor, @NonNull TextInputEditText edtSugestao,
      @NonNull TextInputLayout textInputLayout10, @NonNull TextInputLayout textInputLayout11,
      @NonNull TextInputLayout textInputLayout9, @NonNull Toolbar toolbar,
      @NonNull TextView tvTema) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.btnEnviar = btnEnviar;
    this.edtAutor = edtAutor;
    this.edtSugestao = edtSugestao;
    this.textInputLayout10 = textInputLayout10;
    this.textInputLayout11 = textInputLayout11;
    this.textInputLayout9 = textInputLayout9;
    this.toolbar = toolbar;
    this.tvTema = tvTema;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEnviaSugestaoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attachment, the root gets no layout params from a container until it
    // is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEnviaSugestaoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is called with attachToRoot false even when attaching. The parent then only
    // supplies layout params, and the returned view is the layout's own top view rather than the
    // parent. Attaching is done by hand just below.
    View root = inflater.inflate(R.layout.activity_envia_sugestao, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEnviaSugestaoBinding bind(@NonNull View rootView) {
    // Each step sets id before it searches, so after a break id still names the view that was not
    // found. Lookups run in field order, so the first missing view is the one reported; for
    // example, if both edt_autor and tv_tema are absent, the message names edt_autor.
    int id;
    missingId: {
      id = R.id.appBarLayout;
      // A null result stops all later lookups at once. A found view of the wrong class fails at
      // this assignment with ClassCastException instead.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.btn_enviar;
      AppCompatButton btnEnviar = ViewBindings.findChildViewById(rootView, id);
      if (btnEnviar == null) {
        break missingId;
      }

      id = R.id.edt_autor;
      TextInputEditText edtAutor = ViewBindings.findChildViewById(rootView, id);
      if (edtAutor == null) {
        break missingId;
      }

      id = R.id.edt_sugestao;
      TextInputEditText edtSugestao = ViewBindings.findChildViewById(rootView, id);
      if (edtSugestao == null) {
        break missingId;
      }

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

      id = R.id.tv_tema;
      TextView tvTema = ViewBindings.findChildViewById(rootView, id);
      if (tvTema == null) {
        break missingId;
      }

      // This point is reached only when all nine lookups succeeded. The cast throws
      // ClassCastException if the root is not a ConstraintLayout.
      return new ActivityEnviaSugestaoBinding((ConstraintLayout) rootView, appBarLayout, btnEnviar,
          edtAutor, edtSugestao, textInputLayout10, textInputLayout11, textInputLayout9, toolbar,
          tvTema);
    }
    // getResourceName gives the full name, for example "com.zalbelia.puxaassunto:id/tv_tema", so the
    // message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null lets callers rely on every public field being non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

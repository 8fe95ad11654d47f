/*
 * Binds the login layout by looking up each required view under the inflated root and keeping it
 * in a final field. inflate builds the view tree, adds it to the parent only when asked, and then
 * hands it to bind. bind looks up six ids in a fixed order and either returns a binding holding
 * all of them or throws a NullPointerException naming the first id it could not find.
 */
package com.zalbelia.puxaassunto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.zalbelia.puxaassunto.R;

/**
 * Binds R.layout.activity_login: the e-mail and password fields, the sign-in and sign-up buttons
 * and the forgotten-password link. The root is a ViewGroup, since the screen hands it to Dialogs
 * as the parent of its alerts.
 */
public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnCadastrar;

  @NonNull
  public final AppCompatButton btnEntrar;

  @NonNull
  public final TextInputEditText edtEmail;

  @NonNull
  public final TextInputEditText edtSenha;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvEsqueciSenha;

  /**
   * Private, so instances come only from bind, which passes a view for every field and never null.
   */
  private ActivityLoginBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnCadastrar, @NonNull AppCompatButton btnEntrar,
      @NonNull TextInputEditText edtEmail, @NonNull TextInputEditText edtSenha,
      @NonNull Toolbar toolbar, @NonNull TextView tvEsqueciSenha) {
    this.rootView = rootView;
    this.btnCadastrar = btnCadastrar;
    this.btnEntrar = btnEntrar;
    this.edtEmail = edtEmail;
    this.edtSenha = edtSenha;
    this.toolbar = toolbar;
    this.tvEsqueciSenha = tvEsqueciSenha;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout is inflated detached and nothing is attached; the caller places
    // the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the layout's own root is bound and returned. When
    // attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // id holds the id being looked up, so the exception below names the missing view.
    int id;
    // Each failed lookup breaks out of this labelled block to the throw below; reaching the return
    // means all six views were found.
    missingId: {
      id = R.id.btn_cadastrar;
      // The lookup searches the views under rootView for the id, with btn_cadastrar looked up
      // first.
      AppCompatButton btnCadastrar = ViewBindings.findChildViewById(rootView, id);
      if (btnCadastrar == null) {
        break missingId;
      }

      id = R.id.btn_entrar;
      AppCompatButton btnEntrar = ViewBindings.findChildViewById(rootView, id);
      if (btnEntrar == null) {
        break missingId;
      }

      id = R.id.edt_email;
      TextInputEditText edtEmail = ViewBindings.findChildViewById(rootView, id);
      if (edtEmail == null) {
        break missingId;
      }

      id = R.id.edt_senha;
      TextInputEditText edtSenha = ViewBindings.findChildViewById(rootView, id);
      if (edtSenha == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_esqueci_senha;
      TextView tvEsqueciSenha = ViewBindings.findChildViewById(rootView, id);
      if (tvEsqueciSenha == null) {
        break missingId;
      }

      // The cast expects the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ActivityLoginBinding((LinearLayout) rootView, btnCadastrar, btnEntrar, edtEmail,
          edtSenha, toolbar, tvEsqueciSenha);
    }
    // Example: if both buttons are found but edt_email is not, id still holds R.id.edt_email when
    // the block breaks, so the message names edt_email and the later ids are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

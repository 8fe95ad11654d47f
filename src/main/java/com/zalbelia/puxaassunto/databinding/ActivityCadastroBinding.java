/*
 * Holds typed references to the views of the activity_cadastro layout: an app bar with toolbar,
 * text fields inside TextInputLayouts, a masked field, a spinner and a button. inflate builds the
 * layout and hands it to bind, which looks up twelve children by id in a fixed order. The first
 * absent child ends the lookups with a NullPointerException that names it, so a returned binding
 * always has every field set. The root ConstraintLayout serves both getRoot and constraintTudo.
 */
package com.zalbelia.puxaassunto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.pinball83.maskededittext.MaskedEditText;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zalbelia.puxaassunto.R;

public final class ActivityCadastroBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final AppCompatButton btnGrava;

  @NonNull
  public final ConstraintLayout constraintTudo;

  @NonNull
  public final TextInputEditText edtEmail;

  /**
   * Typed as MaskedEditText rather than TextInputEditText, so code reading or formatting this
   * field works through that library's class.
   */
  @NonNull
  public final MaskedEditText edtNascimento;

  @NonNull
  public final TextInputEditText edtNome;

  @NonNull
  public final TextInputEditText edtSenha;

  @NonNull
  public final Spinner spinner;

  @NonNull
  public final TextInputLayout textInputLayout;

  @NonNull
  public final TextInputLayout textInputLayout3;

  @NonNull
  public final TextInputLayout textInputLayout4;

  @NonNull
  public final TextInputLayout textInputLayout5;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public static ActivityCadastroBinding inflate(@NonNull LayoutInflater inflate) {
    return inflate(inflate, null, false);
  }

  @NonNull
  public static ActivityCadastroBinding inflate(@NonNull LayoutInflater inflate,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Root is used only for layout parameters at this point; attaching happens below, so root must
    // be non-null whenever attachToRoot is true or addView fails.
    View view = inflate.inflate(R.layout.activity_cadastro, root, false);
    if (attachToRoot) {
      root.addView(view);
    }
    return bind(view);
  }

  /**
   * Returns the same object as constraintTudo, since bind fills both from rootView.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Private, so instances come only from bind, after every lookup has succeeded.
   */
  private ActivityCadastroBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull AppCompatButton btnGrava,
      @NonNull ConstraintLayout constraintTudo, @NonNull TextInputEditText edtEmail,
      @NonNull MaskedEditText edtNascimento, @NonNull TextInputEditText edtNome,
      @NonNull TextInputEditText edtSenha, @NonNull Spinner spinner,
      @NonNull TextInputLayout textInputLayout, @NonNull TextInputLayout textInputLayout3,
      @NonNull TextInputLayout textInputLayout4, @NonNull TextInputLayout textInputLayout5,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.btnGrava = btnGrava;
    this.constraintTudo = constraintTudo;
    this.edtEmail = edtEmail;
    this.edtNascimento = edtNascimento;
    this.edtNome = edtNome;
    this.edtSenha = edtSenha;
    this.spinner = spinner;
    this.textInputLayout = textInputLayout;
    this.textInputLayout3 = textInputLayout3;
    this.textInputLayout4 = textInputLayout4;
    this.textInputLayout5 = textInputLayout5;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ActivityCadastroBinding bind(@NonNull View rootView) {
    // id always holds the most recent lookup's id, which lets the code after the labelled block
    // report exactly which view was missing.
    int id;
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.btn_grava;
      AppCompatButton btnGrava = ViewBindings.findChildViewById(rootView, id);
      if (btnGrava == null) {
        break missingId;
      }

      // The root itself, cast only after appBarLayout and btn_grava were found; if either is
      // missing the NullPointerException wins over any ClassCastException.
      ConstraintLayout constraintTudo = (ConstraintLayout) rootView;

      id = R.id.edt_email;
      TextInputEditText edtEmail = ViewBindings.findChildViewById(rootView, id);
      if (edtEmail == null) {
        break missingId;
      }

      id = R.id.edt_nascimento;
      MaskedEditText edtNascimento = ViewBindings.findChildViewById(rootView, id);
      if (edtNascimento == null) {
        break missingId;
      }

      id = R.id.edt_nome;
      TextInputEditText edtNome = ViewBindings.findChildViewById(rootView, id);
      if (edtNome == null) {
        break missingId;
      }

      id = R.id.edt_senha;
      TextInputEditText edtSenha = ViewBindings.findChildViewById(rootView, id);
      if (edtSenha == null) {
        break missingId;
      }

      id = R.id.spinner;
      Spinner spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.textInputLayout;
      TextInputLayout textInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout == null) {
        break missingId;
      }

      id = R.id.textInputLayout3;
      TextInputLayout textInputLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout3 == null) {
        break missingId;
      }

      id = R.id.textInputLayout4;
      TextInputLayout textInputLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout4 == null) {
        break missingId;
      }

      id = R.id.textInputLayout5;
      TextInputLayout textInputLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout5 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order; several share a type (three
      // TextInputEditText, four TextInputLayout), so swapping two of them would compile yet bind
      // the wrong view.
      return new ActivityCadastroBinding((ConstraintLayout) rootView, appBarLayout, btnGrava,
          constraintTudo, edtEmail, edtNascimento, edtNome, edtSenha, spinner, textInputLayout,
          textInputLayout3, textInputLayout4, textInputLayout5, toolbar);
    }
    // Example: with only the toolbar missing, all eleven earlier lookups pass, id ends as
    // R.id.toolbar, and its resource name follows the prefix in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * View binding for the profile layout. Each inflate overload loads the layout unattached,
 * optionally adds it to a parent, and passes the root to bind. bind looks up the seven required
 * children by id in a fixed order and wraps them, with the LinearLayout root, in an instance whose
 * fields are final. The first id that is not found stops the lookup and is reported by its
 * resource name in a NullPointerException.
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

import com.zalbelia.puxaassunto.R;

/**
 * Binds R.layout.activity_perfil: the user's name, e-mail and birth date and the profile buttons.
 * btnAlteracoes starts hidden; the screen shows it once a value is edited.
 */
public final class ActivityPerfilBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnAlteracoes;

  @NonNull
  public final AppCompatButton btnDesconectar;

  @NonNull
  public final AppCompatButton btnMinhasSugestoes;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvNascimento;

  @NonNull
  public final TextView tvNome;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private ActivityPerfilBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnAlteracoes, @NonNull AppCompatButton btnDesconectar,
      @NonNull AppCompatButton btnMinhasSugestoes, @NonNull Toolbar toolbar,
      @NonNull TextView tvEmail, @NonNull TextView tvNascimento, @NonNull TextView tvNome) {
    this.rootView = rootView;
    this.btnAlteracoes = btnAlteracoes;
    this.btnDesconectar = btnDesconectar;
    this.btnMinhasSugestoes = btnMinhasSugestoes;
    this.toolbar = toolbar;
    this.tvEmail = tvEmail;
    this.tvNascimento = tvNascimento;
    this.tvNome = tvNome;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // The covariant LinearLayout return type lets callers use LinearLayout methods on the root
    // without a cast.
    return rootView;
  }

  @NonNull
  public static ActivityPerfilBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the root's
    // own layout attributes only apply once some caller adds it to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPerfilBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the layout's own root is bound and returned. When
    // attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.activity_perfil, parent, false);
    if (attachToParent) {
      // Adding happens after inflation, so the same root object is both attached here and bound
      // below.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPerfilBinding bind(@NonNull View rootView) {
    // id holds the id being looked up, so the exception below names the missing view.
    int id;
    // Each failed lookup breaks out of this labelled block, skipping the return and landing on the
    // exception code after it.
    missingId: {
      // Lookups run in this order, so only the first missing view is named: if tv_email and
      // tv_nome were both absent, the message would name tv_email.
      id = R.id.btn_alteracoes;
      AppCompatButton btnAlteracoes = ViewBindings.findChildViewById(rootView, id);
      if (btnAlteracoes == null) {
        break missingId;
      }

      id = R.id.btn_desconectar;
      AppCompatButton btnDesconectar = ViewBindings.findChildViewById(rootView, id);
      if (btnDesconectar == null) {
        break missingId;
      }

      id = R.id.btn_minhas_sugestoes;
      AppCompatButton btnMinhasSugestoes = ViewBindings.findChildViewById(rootView, id);
      if (btnMinhasSugestoes == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_email;
      TextView tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tv_nascimento;
      TextView tvNascimento = ViewBindings.findChildViewById(rootView, id);
      if (tvNascimento == null) {
        break missingId;
      }

      id = R.id.tv_nome;
      TextView tvNome = ViewBindings.findChildViewById(rootView, id);
      if (tvNome == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new ActivityPerfilBinding((LinearLayout) rootView, btnAlteracoes, btnDesconectar,
          btnMinhasSugestoes, toolbar, tvEmail, tvNascimento, tvNome);
    }
    // getResourceName yields the full "package:type/entry" form of the id, which makes the message
    // point to the exact layout id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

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

import com.zalbelia.puxaassunto.R;

/**
 * Binds R.layout.fragment_informacoes: the version text, the site link and the contact button.
 * tvSiteRicci is optional, as the fragment reads it with a safe call: it is looked up but never
 * required.
 */
public final class FragmentInformacoesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnSugestoes;

  @NonNull
  public final ConstraintLayout constraintTudo;

  @Nullable
  public final TextView tvSiteRicci;

  @NonNull
  public final TextView tvVersao;

  private FragmentInformacoesBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnSugestoes, @NonNull ConstraintLayout constraintTudo,
      @Nullable TextView tvSiteRicci, @NonNull TextView tvVersao) {
    this.rootView = rootView;
    this.btnSugestoes = btnSugestoes;
    this.constraintTudo = constraintTudo;
    this.tvSiteRicci = tvSiteRicci;
    this.tvVersao = tvVersao;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInformacoesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInformacoesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the layout's own root is bound and returned. When
    // attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.fragment_informacoes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInformacoesBinding bind(@NonNull View rootView) {
    // id holds the id being looked up, so the exception below names the missing view.
    int id;
    missingId: {
      id = R.id.btn_sugestoes;
      AppCompatButton btnSugestoes = ViewBindings.findChildViewById(rootView, id);
      if (btnSugestoes == null) {
        break missingId;
      }

      // constraintTudo is the root itself, not a looked-up child, so it is the same object
      // getRoot() returns.
      ConstraintLayout constraintTudo = (ConstraintLayout) rootView;

      id = R.id.tv_site_ricci;
      // Optional: a layout without the site link leaves this field null instead of failing.
      TextView tvSiteRicci = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tv_versao;
      TextView tvVersao = ViewBindings.findChildViewById(rootView, id);
      if (tvVersao == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new FragmentInformacoesBinding((ConstraintLayout) rootView, btnSugestoes,
          constraintTudo, tvSiteRicci, tvVersao);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the card_configs layout, a ConstraintLayout root containing a
 * MaterialCardView, two inner ConstraintLayouts, an ImageView, a SwitchMaterial and two text
 * views. inflate creates the view tree and passes its root to bind. bind fetches the seven
 * children in a fixed order and, at the first missing one, throws with its resource name instead
 * of returning a partly filled binding.
 */
package com.zalbelia.puxaassunto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.zalbelia.puxaassunto.R;

public final class CardConfigsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView cardTemas;

  /**
   * Distinct from rootView: this is a child found by the constraintLayout id, not the root itself.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ConstraintLayout constraintTudo;

  @NonNull
  public final ImageView imagem;

  @NonNull
  public final SwitchMaterial switchConfig;

  @NonNull
  public final TextView tvTexto;

  @NonNull
  public final TextView tvTitulo;

  private CardConfigsBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView cardTemas, @NonNull ConstraintLayout constraintLayout,
      @NonNull ConstraintLayout constraintTudo, @NonNull ImageView imagem,
      @NonNull SwitchMaterial switchConfig, @NonNull TextView tvTexto, @NonNull TextView tvTitulo) {
    this.rootView = rootView;
    this.cardTemas = cardTemas;
    this.constraintLayout = constraintLayout;
    this.constraintTudo = constraintTudo;
    this.imagem = imagem;
    this.switchConfig = switchConfig;
    this.tvTexto = tvTexto;
    this.tvTitulo = tvTitulo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardConfigsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardConfigsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters. The view is attached below only when asked,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.card_configs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardConfigsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Each lookup sets id before searching, so on a break id names the view that failed. For
    // example, if switch_config is missing, the first four lookups pass and the fifth breaks with
    // id R.id.switch_config.
    missingId: {
      id = R.id.card_temas;
      MaterialCardView cardTemas = ViewBindings.findChildViewById(rootView, id);
      if (cardTemas == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.constraintTudo;
      ConstraintLayout constraintTudo = ViewBindings.findChildViewById(rootView, id);
      if (constraintTudo == null) {
        break missingId;
      }

      id = R.id.imagem;
      ImageView imagem = ViewBindings.findChildViewById(rootView, id);
      if (imagem == null) {
        break missingId;
      }

      id = R.id.switch_config;
      // The lookup's result is cast to SwitchMaterial on assignment, so a different widget under
      // switch_config throws ClassCastException rather than reaching the null check.
      SwitchMaterial switchConfig = ViewBindings.findChildViewById(rootView, id);
      if (switchConfig == null) {
        break missingId;
      }

      id = R.id.tv_texto;
      TextView tvTexto = ViewBindings.findChildViewById(rootView, id);
      if (tvTexto == null) {
        break missingId;
      }

      id = R.id.tv_titulo;
      TextView tvTitulo = ViewBindings.findChildViewById(rootView, id);
      if (tvTitulo == null) {
        break missingId;
      }

      // The root cast comes last, after every child lookup has passed.
      return new CardConfigsBinding((ConstraintLayout) rootView, cardTemas, constraintLayout,
          constraintTudo, imagem, switchConfig, tvTexto, tvTitulo);
    }
    // getResourceName gives the package:type/entry form of id, so the message shows a readable
    // name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

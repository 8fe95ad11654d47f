/*
 * Holds typed references to the card_notificacao layout's card, inner ConstraintLayout and switch,
 * so callers can wire the switch without searching the view tree. Both inflate overloads funnel
 * into bind, which resolves the three children by id in a fixed order. Construction succeeds only
 * when all three are found. Otherwise bind throws with the name of the first id that could not be
 * resolved. The root is cast to ConstraintLayout, so a layout with a different root type fails at
 * bind.
 */
package com.zalbelia.puxaassunto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.zalbelia.puxaassunto.R;

public final class CardNotificacaoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView cardTemas;

  @NonNull
  public final ConstraintLayout constraintTudo;

  @NonNull
  public final SwitchMaterial switchCardNotificacao;

  private CardNotificacaoBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView cardTemas, @NonNull ConstraintLayout constraintTudo,
      @NonNull SwitchMaterial switchCardNotificacao) {
    this.rootView = rootView;
    this.cardTemas = cardTemas;
    this.constraintTudo = constraintTudo;
    this.switchCardNotificacao = switchCardNotificacao;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardNotificacaoBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached root, e.g. when the view is handed to a container later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardNotificacaoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout params. The view is added to it on the
    // next lines only when asked, and that path dereferences parent.
    View root = inflater.inflate(R.layout.card_notificacao, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardNotificacaoBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the one that was not found.
    int id;
    // The three lookups stop at the first null. For example, if card_temas and constraintTudo
    // exist but switch_card_notificacao does not, control leaves the block with id equal to
    // R.id.switch_card_notificacao.
    missingId: {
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

      id = R.id.switch_card_notificacao;
      SwitchMaterial switchCardNotificacao = ViewBindings.findChildViewById(rootView, id);
      if (switchCardNotificacao == null) {
        break missingId;
      }

      return new CardNotificacaoBinding((ConstraintLayout) rootView, cardTemas, constraintTudo,
          switchCardNotificacao);
    }
    // getResourceName turns the numeric id into a readable name of the form package:id/entry, so
    // the message names the view rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

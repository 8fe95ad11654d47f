/*
 * Binds the card_tema2 layout: a card, its inner ConstraintLayout and two TextViews, one for the
 * theme and one for a quantity. The inflate overloads create the view tree and hand its root to
 * bind. bind resolves the four children by id and constructs the holder only when all of them are
 * found. The root must be a ConstraintLayout. This layout has no image view, unlike card_tema.
 */
package com.zalbelia.puxaassunto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.zalbelia.puxaassunto.R;

public final class CardTema2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView cardTemas;

  @NonNull
  public final ConstraintLayout constraintTudo;

  @NonNull
  public final TextView tvQtdNovas;

  @NonNull
  public final TextView tvTema;

  private CardTema2Binding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView cardTemas, @NonNull ConstraintLayout constraintTudo,
      @NonNull TextView tvQtdNovas, @NonNull TextView tvTema) {
    this.rootView = rootView;
    this.cardTemas = cardTemas;
    this.constraintTudo = constraintTudo;
    this.tvQtdNovas = tvQtdNovas;
    this.tvTema = tvTema;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardTema2Binding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardTema2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is honored by adding the root afterwards rather than through the inflater. A
    // true value with a null parent therefore fails at addView.
    View root = inflater.inflate(R.layout.card_tema2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardTema2Binding bind(@NonNull View rootView) {
    // On a missing view, id holds the one that was not found.
    int id;
    // Checks card_temas, constraintTudo, tv_qtd_novas and tv_tema in that order. The first null
    // ends the search, so only one missing id is ever reported even if several are absent.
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

      id = R.id.tv_qtd_novas;
      TextView tvQtdNovas = ViewBindings.findChildViewById(rootView, id);
      if (tvQtdNovas == null) {
        break missingId;
      }

      id = R.id.tv_tema;
      TextView tvTema = ViewBindings.findChildViewById(rootView, id);
      if (tvTema == null) {
        break missingId;
      }

      // The two TextViews share a type, so tvQtdNovas and tvTema must stay in this position order
      // to land in the matching fields.
      return new CardTema2Binding((ConstraintLayout) rootView, cardTemas, constraintTudo,
          tvQtdNovas, tvTema);
    }
    // Converts the failing numeric id into its resource name, package:id/entry, for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

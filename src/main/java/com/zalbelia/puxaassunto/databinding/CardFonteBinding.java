/*
 * Gives typed access to the card_fonte layout: a ConstraintLayout root holding a MaterialCardView,
 * an inner ConstraintLayout and the tv_fonte text view. The inflate methods inflate without
 * attaching, optionally add the view to the parent, and return the result of bind. That result
 * exists only if all three children were found.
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

public final class CardFonteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView cardTemas;

  @NonNull
  public final ConstraintLayout constraintTudo;

  @NonNull
  public final TextView tvFonte;

  private CardFonteBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialCardView cardTemas,
      @NonNull ConstraintLayout constraintTudo, @NonNull TextView tvFonte) {
    this.rootView = rootView;
    this.cardTemas = cardTemas;
    this.constraintTudo = constraintTudo;
    this.tvFonte = tvFonte;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardFonteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardFonteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, since attaching happens through parent.addView
    // below.
    View root = inflater.inflate(R.layout.card_fonte, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardFonteBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Children are looked up in the order card_temas, constraintTudo, tv_fonte. If the card is
    // missing, id is still R.id.card_temas and the message names it, even when later views are
    // missing too.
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

      id = R.id.tv_fonte;
      TextView tvFonte = ViewBindings.findChildViewById(rootView, id);
      if (tvFonte == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new CardFonteBinding((ConstraintLayout) rootView, cardTemas, constraintTudo, tvFonte);
    }
    // Reached only by a break, so id always holds the view that could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the card_tema layout's card, inner ConstraintLayout, image, and two
 * TextViews for a theme and a quantity. A binding is obtained either by inflating the layout or by
 * binding an existing root. Both routes go through bind, which looks up the five children by id
 * and builds the holder only if none is missing. Otherwise it throws with the first missing id's
 * name. The root view must be a ConstraintLayout, since bind casts it.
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
import com.zalbelia.puxaassunto.R;

public final class CardTemaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView cardTemas;

  @NonNull
  public final ConstraintLayout constraintTudo;

  /**
   * imageView4 is required like the other children. A card_tema layout without this id makes bind
   * throw.
   */
  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final TextView tvQtdNovas;

  @NonNull
  public final TextView tvTema;

  private CardTemaBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView cardTemas, @NonNull ConstraintLayout constraintTudo,
      @NonNull ImageView imageView4, @NonNull TextView tvQtdNovas, @NonNull TextView tvTema) {
    this.rootView = rootView;
    this.cardTemas = cardTemas;
    this.constraintTudo = constraintTudo;
    this.imageView4 = imageView4;
    this.tvQtdNovas = tvQtdNovas;
    this.tvTema = tvTema;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardTemaBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attach, so the root has no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardTemaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here, and attaching happens by hand below. The parent
    // argument only shapes the root's layout params, and a true attachToParent needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.card_tema, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardTemaBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the one that was not found.
    int id;
    // The five lookups stop at the first null. For example, with imageView4 absent, id is
    // R.id.imageView4 when the block is left, and tv_qtd_novas and tv_tema are not searched.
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

      id = R.id.imageView4;
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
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

      // tvQtdNovas and tvTema are both TextViews, so their order here decides which field gets
      // which view.
      return new CardTemaBinding((ConstraintLayout) rootView, cardTemas, constraintTudo,
          imageView4, tvQtdNovas, tvTema);
    }
    // The resource name, package:id/entry, makes the thrown message identify the view that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

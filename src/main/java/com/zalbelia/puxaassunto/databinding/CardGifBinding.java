/*
 * Wraps the card_gif layout so callers reach its card and rounded image as typed fields instead of
 * looking them up by hand. A caller either inflates the layout through one of the inflate methods
 * or passes an already inflated root to bind. Both paths end in bind, which finds each child by id
 * and builds the holder only when every child is present. The root must be a ConstraintLayout,
 * because bind casts it.
 */
package com.zalbelia.puxaassunto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbelia.puxaassunto.R;

public final class CardGifBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardtemas;

  @NonNull
  public final RoundedImageView imagem;

  private CardGifBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardtemas,
      @NonNull RoundedImageView imagem) {
    this.rootView = rootView;
    this.cardtemas = cardtemas;
    this.imagem = imagem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardGifBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardGifBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent while attaching is false still lets the inflater give the root layout params
    // from that parent. Attaching is then done by hand, so a true attachToParent needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.card_gif, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardGifBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the one that was not found.
    int id;
    // Lookups run in field order and stop at the first miss. If cardtemas is found but imagem is
    // not, id stays at R.id.imagem and only that name is reported.
    missingId: {
      id = R.id.cardtemas;
      CardView cardtemas = ViewBindings.findChildViewById(rootView, id);
      if (cardtemas == null) {
        break missingId;
      }

      id = R.id.imagem;
      RoundedImageView imagem = ViewBindings.findChildViewById(rootView, id);
      if (imagem == null) {
        break missingId;
      }

      return new CardGifBinding((ConstraintLayout) rootView, cardtemas, imagem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

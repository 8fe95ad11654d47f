/*
 * Binds the content_lista layout, which switches between a list area, an empty-state area and a
 * banner area. It exposes a RecyclerView, the empty-state image, text and button, three
 * ConstraintLayout containers, and a nested BannerViewBinding for the included banner. Callers
 * inflate the layout or bind an existing root. Either way bind resolves every child by id and
 * builds the holder only when all are present. The banner is found as a plain view and then handed
 * to BannerViewBinding.bind, so the nested holder is built from that subtree. The root must be a
 * ConstraintLayout.
 */
package com.zalbelia.puxaassunto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalbelia.puxaassunto.R;

public final class ContentListaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding rather than a view, so the banner's own children are reached through this
   * field.
   */
  @NonNull
  public final BannerViewBinding bannerView;

  @NonNull
  public final AppCompatButton btnSemDado;

  @NonNull
  public final ConstraintLayout constraintBanner;

  @NonNull
  public final ConstraintLayout constraintRecycler;

  @NonNull
  public final ConstraintLayout constraintSemDado;

  @NonNull
  public final ImageView imageSemDado;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView tvSemDado;

  private ContentListaBinding(@NonNull ConstraintLayout rootView,
      @NonNull BannerViewBinding bannerView, @NonNull AppCompatButton btnSemDado,
      @NonNull ConstraintLayout constraintBanner, @NonNull ConstraintLayout constraintRecycler,
      @NonNull ConstraintLayout constraintSemDado, @NonNull ImageView imageSemDado,
      @NonNull RecyclerView recycler, @NonNull TextView tvSemDado) {
    this.rootView = rootView;
    this.bannerView = bannerView;
    this.btnSemDado = btnSemDado;
    this.constraintBanner = constraintBanner;
    this.constraintRecycler = constraintRecycler;
    this.constraintSemDado = constraintSemDado;
    this.imageSemDado = imageSemDado;
    this.recycler = recycler;
    this.tvSemDado = tvSemDado;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentListaBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached root, with no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentListaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. The parent only supplies layout params, and the manual addView
    // below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.content_lista, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentListaBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the one that was not found.
    int id;
    // Lookups follow field order, and the first null leaves the block with id naming that view. If
    // recycler is absent, for instance, id is R.id.recycler and tv_sem_dado is never searched.
    missingId: {
      id = R.id.bannerView;
      // Looked up as a plain View because it is the root of an included layout, which is then
      // wrapped by its own binding.
      View bannerView = ViewBindings.findChildViewById(rootView, id);
      if (bannerView == null) {
        break missingId;
      }
      // Runs as soon as the banner root is found, before the remaining ids are checked. The nested
      // binding is therefore built even if a later lookup makes this bind throw.
      BannerViewBinding binding_bannerView = BannerViewBinding.bind(bannerView);

      id = R.id.btn_sem_dado;
      AppCompatButton btnSemDado = ViewBindings.findChildViewById(rootView, id);
      if (btnSemDado == null) {
        break missingId;
      }

      id = R.id.constraint_banner;
      ConstraintLayout constraintBanner = ViewBindings.findChildViewById(rootView, id);
      if (constraintBanner == null) {
        break missingId;
      }

      id = R.id.constraint_recycler;
      ConstraintLayout constraintRecycler = ViewBindings.findChildViewById(rootView, id);
      if (constraintRecycler == null) {
        break missingId;
      }

      id = R.id.constraint_sem_dado;
      ConstraintLayout constraintSemDado = ViewBindings.findChildViewById(rootView, id);
      if (constraintSemDado == null) {
        break missingId;
      }

      id = R.id.image_sem_dado;
      ImageView imageSemDado = ViewBindings.findChildViewById(rootView, id);
      if (imageSemDado == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.tv_sem_dado;
      TextView tvSemDado = ViewBindings.findChildViewById(rootView, id);
      if (tvSemDado == null) {
        break missingId;
      }

      // The three ConstraintLayout arguments share a type, so constraintBanner, constraintRecycler
      // and constraintSemDado must keep this order to reach the right fields. The nested binding
      // is passed, not the raw banner view.
      return new ContentListaBinding((ConstraintLayout) rootView, binding_bannerView, btnSemDado,
          constraintBanner, constraintRecycler, constraintSemDado, imageSemDado, recycler,
          tvSemDado);
    }
    // Turns the missing id into its resource name, package:id/entry. The banner id is reported
    // here too when the include itself is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

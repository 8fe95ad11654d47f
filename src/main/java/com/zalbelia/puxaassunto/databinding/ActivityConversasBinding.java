/*
 * Binds activity_conversas, whose root is a LinearLayout, to typed fields. Two of those fields are
 * nested bindings, one for the banner view and one for the content view. bind looks up
 * appBarLayout, bannerView, constraintLayout4, content, linearBanner and toolbar in that order. At
 * the first null it leaves the block, so id names the missing view. The root is not looked up but
 * cast, and it fills both rootView and constraintTudo.
 */
package com.zalbelia.puxaassunto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.zalbelia.puxaassunto.R;

public final class ActivityConversasBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * A nested binding built from the bannerView child, not the view itself.
   */
  @NonNull
  public final BannerViewBinding bannerView;

  @NonNull
  public final ConstraintLayout constraintLayout4;

  /**
   * Despite its name, this is a LinearLayout: the root itself, cast in bind, and the same object
   * getRoot returns.
   */
  @NonNull
  public final LinearLayout constraintTudo;

  @NonNull
  public final ContentListaBinding content;

  @NonNull
  public final LinearLayout linearBanner;

  @NonNull
  public final Toolbar toolbar;

  private ActivityConversasBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull BannerViewBinding bannerView,
      @NonNull ConstraintLayout constraintLayout4, @NonNull LinearLayout constraintTudo,
      @NonNull ContentListaBinding content, @NonNull LinearLayout linearBanner,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.bannerView = bannerView;
    this.constraintLayout4 = constraintLayout4;
    this.constraintTudo = constraintTudo;
    this.content = content;
    this.linearBanner = linearBanner;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConversasBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConversasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout root rather than parent because attachToRoot is false. attachToParent
    // true then requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_conversas, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConversasBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.bannerView;
      View bannerView = ViewBindings.findChildViewById(rootView, id);
      if (bannerView == null) {
        break missingId;
      }
      // Runs as soon as bannerView is found, before constraintLayout4 and the later ids are
      // checked. So it is called even when a later lookup fails and bind then throws.
      BannerViewBinding binding_bannerView = BannerViewBinding.bind(bannerView);

      id = R.id.constraintLayout4;
      ConstraintLayout constraintLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout4 == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after the first three
      // lookups pass.
      LinearLayout constraintTudo = (LinearLayout) rootView;

      id = R.id.content;
      View content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }
      // Like the banner binding, this is built before linearBanner and toolbar are checked.
      ContentListaBinding binding_content = ContentListaBinding.bind(content);

      id = R.id.linearBanner;
      LinearLayout linearBanner = ViewBindings.findChildViewById(rootView, id);
      if (linearBanner == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as constraintTudo.
      return new ActivityConversasBinding((LinearLayout) rootView, appBarLayout, binding_bannerView,
          constraintLayout4, constraintTudo, binding_content, linearBanner, toolbar);
    }
    // Missing required views are reported as NullPointerException carrying the resource name, for
    // example com.zalbelia.puxaassunto:id/linearBanner.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

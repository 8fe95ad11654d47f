/*
 * Gives typed access to the banner_view layout, a ConstraintLayout root with one required
 * LinearLayout child, bannerview. The inflate methods hand the new root to bind, which looks that
 * child up and throws naming it when it is absent.
 */
package com.zalbelia.puxaassunto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalbelia.puxaassunto.R;

public final class BannerViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bannerview;

  /**
   * Holds the same object as rootView, because bind assigns both from the root.
   */
  @NonNull
  public final ConstraintLayout constraintBanner;

  private BannerViewBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout bannerview,
      @NonNull ConstraintLayout constraintBanner) {
    this.rootView = rootView;
    this.bannerview = bannerview;
    this.constraintBanner = constraintBanner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BannerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BannerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; the parent only shapes layout parameters, and
    // addView below needs it non-null.
    View root = inflater.inflate(R.layout.banner_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BannerViewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // With only one lookup, a failure here always reports R.id.bannerview.
    missingId: {
      id = R.id.bannerview;
      LinearLayout bannerview = ViewBindings.findChildViewById(rootView, id);
      if (bannerview == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout, or this cast throws ClassCastException.
      ConstraintLayout constraintBanner = (ConstraintLayout) rootView;

      return new BannerViewBinding((ConstraintLayout) rootView, bannerview, constraintBanner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

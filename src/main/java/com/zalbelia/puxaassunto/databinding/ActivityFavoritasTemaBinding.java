/*
 * Binds the activity_favoritas_tema layout. inflate builds the view tree; bind then finds the app
 * bar, the included content view and the toolbar, and the private constructor stores them. The
 * content view is wrapped by ContentListaBinding.bind, so its children are reached through the
 * content field. The root doubles as constraintTudo, so that field and getRoot return the same
 * object.
 */
package com.zalbelia.puxaassunto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.zalbelia.puxaassunto.R;

public final class ActivityFavoritasTemaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ConstraintLayout constraintTudo;

  /**
   * This is a nested binding object rather than a View, built from the view found under
   * R.id.content.
   */
  @NonNull
  public final ContentListaBinding content;

  @NonNull
  public final Toolbar toolbar;

  private ActivityFavoritasTemaBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull ConstraintLayout constraintTudo,
      @NonNull ContentListaBinding content, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.constraintTudo = constraintTudo;
    this.content = content;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFavoritasTemaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFavoritasTemaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so the layout's own root comes back. The
    // manual addView below attaches it when asked, and parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_favoritas_tema, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFavoritasTemaBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      // No lookup is made because the root itself is constraintTudo, so this entry can never be
      // the missing one. The cast throws ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout constraintTudo = (ConstraintLayout) rootView;

      id = R.id.content;
      View content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }
      // ContentListaBinding.bind is called only after the null check, so it never receives null
      // from here.
      ContentListaBinding binding_content = ContentListaBinding.bind(content);

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityFavoritasTemaBinding((ConstraintLayout) rootView, appBarLayout,
          constraintTudo, binding_content, toolbar);
    }
    // id holds the last id tried, which is the missing one: R.id.appBarLayout, R.id.content or
    // R.id.toolbar, never constraintTudo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the activity_fontes layout into typed fields: an app bar, a toolbar, the root
 * ConstraintLayout also exposed as constraintTudo, and a ContentListaBinding that wraps the view
 * found under R.id.content. Callers either inflate through one of the two inflate methods or call
 * bind on an existing tree. Either way, bind checks the three looked-up views in order and throws
 * if one is absent.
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

public final class ActivityFontesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ConstraintLayout constraintTudo;

  /**
   * Because this field is typed as a binding, the included layout's children are read through it.
   */
  @NonNull
  public final ContentListaBinding content;

  @NonNull
  public final Toolbar toolbar;

  private ActivityFontesBinding(@NonNull ConstraintLayout rootView,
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
  public static ActivityFontesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFontesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater returns the layout root instead of the parent, and the
    // addView below does any attaching.
    View root = inflater.inflate(R.layout.activity_fontes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFontesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      // There is no id lookup here, because the root is the view stored as constraintTudo and is
      // always present when bind runs.
      ConstraintLayout constraintTudo = (ConstraintLayout) rootView;

      id = R.id.content;
      View content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }
      // This runs only after the null check, with the view found under R.id.content.
      ContentListaBinding binding_content = ContentListaBinding.bind(content);

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // rootView and constraintTudo both refer to the same ConstraintLayout object.
      return new ActivityFontesBinding((ConstraintLayout) rootView, appBarLayout, constraintTudo,
          binding_content, toolbar);
    }
    // For example, with no toolbar in the tree, id is R.id.toolbar here and its resource name goes
    // into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

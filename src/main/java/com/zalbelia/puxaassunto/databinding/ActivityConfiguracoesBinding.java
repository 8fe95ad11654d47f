/*
 * Binds activity_configuracoes to typed fields for its app bar, toolbar and root ConstraintLayout.
 * The included view with id content is found and wrapped in its own ContentListaBinding. inflate
 * hands the root to bind, which stops at the first id it cannot find and reports it by resource
 * name.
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

public final class ActivityConfiguracoesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ConstraintLayout constraintTudo;

  /**
   * Holds the nested binding built from the content view, not the raw view itself.
   */
  @NonNull
  public final ContentListaBinding content;

  @NonNull
  public final Toolbar toolbar;

  private ActivityConfiguracoesBinding(@NonNull ConstraintLayout rootView,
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
  public static ActivityConfiguracoesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConfiguracoesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_configuracoes, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConfiguracoesBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before every break, which Java requires because the code after the block
    // reads it.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      // The root's id is not among its children's ids, so the root is cast. A root of another type
      // throws ClassCastException once appBarLayout has been found.
      ConstraintLayout constraintTudo = (ConstraintLayout) rootView;

      id = R.id.content;
      View content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }
      // Runs only after content is found and before toolbar is checked. Anything this call throws
      // leaves bind unchanged, because only the null checks lead to the missing-id message.
      ContentListaBinding binding_content = ContentListaBinding.bind(content);

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityConfiguracoesBinding((ConstraintLayout) rootView, appBarLayout,
          constraintTudo, binding_content, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // id still holds the last id set, which is the one whose lookup returned null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

package com.zalbelia.puxaassunto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalbelia.puxaassunto.R;

/**
 * Binds R.layout.fragment_pesquisa: a ConstraintLayout root holding the included content_lista of
 * search results.
 */
public final class FragmentPesquisaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintTudo;

  @NonNull
  public final ContentListaBinding content;

  private FragmentPesquisaBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintTudo, @NonNull ContentListaBinding content) {
    this.rootView = rootView;
    this.constraintTudo = constraintTudo;
    this.content = content;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPesquisaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPesquisaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the layout's own root is bound and returned. When
    // attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.fragment_pesquisa, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPesquisaBinding bind(@NonNull View rootView) {
    // id holds the id being looked up, so the exception below names the missing view.
    int id;
    missingId: {
      // constraintTudo is the root itself, not a looked-up child, so it is the same object
      // getRoot() returns. A root that is not a ConstraintLayout throws ClassCastException.
      ConstraintLayout constraintTudo = (ConstraintLayout) rootView;

      id = R.id.content;
      View content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }
      // The nested binding is built only after the view with this id is found, so a missing include
      // is reported under its own id.
      ContentListaBinding binding_content = ContentListaBinding.bind(content);

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new FragmentPesquisaBinding((ConstraintLayout) rootView, constraintTudo,
          binding_content);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

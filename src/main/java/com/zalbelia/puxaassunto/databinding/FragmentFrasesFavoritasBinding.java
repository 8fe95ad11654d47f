package com.zalbelia.puxaassunto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalbelia.puxaassunto.R;

/**
 * Binds R.layout.fragment_frases_favoritas: a FrameLayout root holding the included content_lista.
 */
public final class FragmentFrasesFavoritasBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ContentListaBinding content;

  @NonNull
  public final FrameLayout frameTudo;

  private FragmentFrasesFavoritasBinding(@NonNull FrameLayout rootView,
      @NonNull ContentListaBinding content, @NonNull FrameLayout frameTudo) {
    this.rootView = rootView;
    this.content = content;
    this.frameTudo = frameTudo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFrasesFavoritasBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFrasesFavoritasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the layout's own root is bound and returned. When
    // attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.fragment_frases_favoritas, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFrasesFavoritasBinding bind(@NonNull View rootView) {
    // id holds the id being looked up, so the exception below names the missing view.
    int id;
    missingId: {
      id = R.id.content;
      View content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }
      // The nested binding is built only after the view with this id is found, so a missing include
      // is reported under its own id.
      ContentListaBinding binding_content = ContentListaBinding.bind(content);

      // frameTudo is the root itself, not a looked-up child, so it is the same object getRoot()
      // returns.
      FrameLayout frameTudo = (FrameLayout) rootView;

      // Throws ClassCastException if the layout root is not a FrameLayout.
      return new FragmentFrasesFavoritasBinding((FrameLayout) rootView, binding_content, frameTudo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

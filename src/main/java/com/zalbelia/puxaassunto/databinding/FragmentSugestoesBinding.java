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
 * Binds R.layout.fragment_sugestoes: the included content_lista of pending suggestions and the
 * load-more bar constraindLoad below it, which starts hidden.
 */
public final class FragmentSugestoesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraindLoad;

  @NonNull
  public final ContentListaBinding content;

  private FragmentSugestoesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraindLoad, @NonNull ContentListaBinding content) {
    this.rootView = rootView;
    this.constraindLoad = constraindLoad;
    this.content = content;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSugestoesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSugestoesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the layout's own root is bound and returned. When
    // attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.fragment_sugestoes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSugestoesBinding bind(@NonNull View rootView) {
    // id holds the id being looked up, so the exception below names the missing view.
    int id;
    missingId: {
      id = R.id.constraind_load;
      ConstraintLayout constraindLoad = ViewBindings.findChildViewById(rootView, id);
      if (constraindLoad == null) {
        break missingId;
      }

      id = R.id.content;
      View content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }
      // The nested binding is built only after the view with this id is found, so a missing include
      // is reported under its own id.
      ContentListaBinding binding_content = ContentListaBinding.bind(content);

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new FragmentSugestoesBinding((ConstraintLayout) rootView, constraindLoad,
          binding_content);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

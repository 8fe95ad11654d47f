/*
 * Binds the fragment_top_temas layout, a ConstraintLayout root containing one included list found
 * by the ID lista. Either inflate overload delegates to bind, which locates that child, wraps it
 * in a ContentListaBinding, and only then constructs the binding, so the nested list binding is
 * always present.
 */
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

public final class FragmentTopTemasBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Child binding for the included list; callers reach its views through it rather than through
   * this class.
   */
  @NonNull
  public final ContentListaBinding lista;

  private FragmentTopTemasBinding(@NonNull ConstraintLayout rootView,
      @NonNull ContentListaBinding lista) {
    this.rootView = rootView;
    this.lista = lista;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTopTemasBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTopTemasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; adding the view to it happens below, and only
    // when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_top_temas, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTopTemasBinding bind(@NonNull View rootView) {
    int id;
    // Any lookup that fails breaks out to the shared error path after the block, with id still
    // holding the ID that was not found.
    missingId: {
      id = R.id.lista;
      View lista = ViewBindings.findChildViewById(rootView, id);
      if (lista == null) {
        break missingId;
      }
      ContentListaBinding binding_lista = ContentListaBinding.bind(lista);

      return new FragmentTopTemasBinding((ConstraintLayout) rootView, binding_lista);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name of the missing ID, turning a layout mismatch into a
    // clear crash instead of a later null access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

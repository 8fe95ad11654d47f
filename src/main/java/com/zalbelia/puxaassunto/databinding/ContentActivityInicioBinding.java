/*
 * Binds the content_activity_inicio layout, whose root ConstraintLayout is also exposed as
 * constraintTudo, alongside a FrameLayout child. The inflate overloads create the view tree and
 * pass its root to bind. bind takes the root itself for constraintTudo and looks up only
 * frameLayout by id. It throws if frameLayout is absent.
 */
package com.zalbelia.puxaassunto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalbelia.puxaassunto.R;

public final class ContentActivityInicioBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintTudo;

  @NonNull
  public final FrameLayout frameLayout;

  private ContentActivityInicioBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintTudo, @NonNull FrameLayout frameLayout) {
    this.rootView = rootView;
    // Holds the same object as rootView, since bind passes the root for both.
    this.constraintTudo = constraintTudo;
    this.frameLayout = frameLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentActivityInicioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentActivityInicioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches by hand when requested. With attachToParent true, parent must
    // not be null.
    View root = inflater.inflate(R.layout.content_activity_inicio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentActivityInicioBinding bind(@NonNull View rootView) {
    // The root view itself is constraintTudo.
    ConstraintLayout constraintTudo = (ConstraintLayout) rootView;

    int id;
    // frameLayout is the only id that can be missing, so on a break id is always R.id.frameLayout.
    missingId: {
      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      return new ContentActivityInicioBinding((ConstraintLayout) rootView, constraintTudo,
          frameLayout);
    }
    // The message carries the resource name of the missing id, of the form package:id/frameLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

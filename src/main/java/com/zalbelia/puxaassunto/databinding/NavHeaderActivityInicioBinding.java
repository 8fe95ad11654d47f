/*
 * Binds the navigation drawer header layout, a LinearLayout root with one ImageView and two
 * TextViews located by ID. Both inflate overloads end in bind, which looks the three views up in a
 * fixed order and builds the binding only when all are found. A missing view stops the lookups at
 * once and raises an exception naming that view.
 */
package com.zalbelia.puxaassunto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalbelia.puxaassunto.R;

public final class NavHeaderActivityInicioBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Image view from the profile_image ID, guaranteed non-null once bind succeeds.
   */
  @NonNull
  public final ImageView profileImage;

  /**
   * Text view found under text_email.
   */
  @NonNull
  public final TextView textEmail;

  /**
   * Text view found under text_nome.
   */
  @NonNull
  public final TextView textNome;

  private NavHeaderActivityInicioBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView profileImage, @NonNull TextView textEmail, @NonNull TextView textNome) {
    this.rootView = rootView;
    this.profileImage = profileImage;
    this.textEmail = textEmail;
    this.textNome = textNome;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavHeaderActivityInicioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavHeaderActivityInicioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself; attaching is separate so the returned root is always the
    // header layout itself.
    View root = inflater.inflate(R.layout.nav_header_activity_inicio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavHeaderActivityInicioBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in order profile_image, text_email, text_nome and stop at the first absence, so
    // the error names the earliest missing view. Example: if profile_image is found but text_email
    // is not, id still holds R.id.text_email when the block breaks, and text_nome is never
    // searched.
    missingId: {
      id = R.id.profile_image;
      ImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.text_email;
      TextView textEmail = ViewBindings.findChildViewById(rootView, id);
      if (textEmail == null) {
        break missingId;
      }

      id = R.id.text_nome;
      TextView textNome = ViewBindings.findChildViewById(rootView, id);
      if (textNome == null) {
        break missingId;
      }

      // The root cast happens last, after all three children are confirmed present.
      return new NavHeaderActivityInicioBinding((LinearLayout) rootView, profileImage, textEmail,
          textNome);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the loading layout R.layout.alert_load, a ConstraintLayout root holding a progress bar and
 * a text view, to typed fields. inflate builds the tree and forwards it to bind. bind casts the
 * root first, then looks up the two children by id and throws a NullPointerException with the
 * resource name of the first one missing.
 */
package com.zalbelia.puxaassunto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalbelia.puxaassunto.R;

public final class AlertLoadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView; bind fills it from the root cast, not from an id lookup.
   */
  @NonNull
  public final ConstraintLayout linearProgress;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView textTexto;

  private AlertLoadBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout linearProgress, @NonNull ProgressBar progressBar,
      @NonNull TextView textTexto) {
    this.rootView = rootView;
    this.linearProgress = linearProgress;
    this.progressBar = progressBar;
    this.textTexto = textTexto;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertLoadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertLoadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the parent only supplies layout params; a true attachToParent needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.alert_load, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertLoadBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException even when the children are also missing.
      ConstraintLayout linearProgress = (ConstraintLayout) rootView;

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.text_texto;
      TextView textTexto = ViewBindings.findChildViewById(rootView, id);
      if (textTexto == null) {
        break missingId;
      }

      return new AlertLoadBinding((ConstraintLayout) rootView, linearProgress, progressBar,
          textTexto);
    }
    // Example: with progressBar present but text_texto absent, id holds R.id.text_texto here, so
    // that is the name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

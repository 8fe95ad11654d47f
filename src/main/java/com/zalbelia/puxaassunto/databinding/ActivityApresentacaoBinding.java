/*
 * Holds typed references to the views of the activity_apresentacao layout. inflate creates the
 * layout and hands it to bind, which finds each required child by id and throws if one is absent,
 * so every returned binding has all fields set. The root ConstraintLayout is stored twice, as
 * rootView and as activityInicio.
 */
package com.zalbelia.puxaassunto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalbelia.puxaassunto.R;

public final class ActivityApresentacaoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout activityInicio;

  @NonNull
  public final ImageView puxa;

  @NonNull
  public final ConstraintLayout relative;

  @NonNull
  public final TextView ricci;

  @NonNull
  public static ActivityApresentacaoBinding inflate(@NonNull LayoutInflater inflate) {
    return inflate(inflate, null, false);
  }

  @NonNull
  public static ActivityApresentacaoBinding inflate(@NonNull LayoutInflater inflate,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing root while not attaching still lets root supply layout parameters; attaching is done
    // by hand below, which needs a non-null root whenever attachToRoot is true.
    View view = inflate.inflate(R.layout.activity_apresentacao, root, false);
    if (attachToRoot) {
      root.addView(view);
    }
    return bind(view);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private ActivityApresentacaoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout activityInicio, @NonNull ImageView puxa,
      @NonNull ConstraintLayout relative, @NonNull TextView ricci) {
    this.rootView = rootView;
    this.activityInicio = activityInicio;
    this.puxa = puxa;
    this.relative = relative;
    this.ricci = ricci;
  }

  @NonNull
  public static ActivityApresentacaoBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break out of this block leaves the id of the view that
    // was not found for the message below.
    missingId: {
      // Taken from the root itself rather than looked up; rootView must be a ConstraintLayout or
      // this cast throws ClassCastException before any lookup runs.
      ConstraintLayout activityInicio = (ConstraintLayout) rootView;
      id = R.id.puxa;
      ImageView puxa = ViewBindings.findChildViewById(rootView, id);
      if (puxa == null) {
        break missingId;
      }

      id = R.id.relative;
      ConstraintLayout relative = ViewBindings.findChildViewById(rootView, id);
      if (relative == null) {
        break missingId;
      }

      id = R.id.ricci;
      TextView ricci = ViewBindings.findChildViewById(rootView, id);
      if (ricci == null) {
        break missingId;
      }

      return new ActivityApresentacaoBinding((ConstraintLayout) rootView, activityInicio, puxa,
          relative, ricci);
    }
    // Example: if ricci alone is missing, puxa and relative resolve, id ends as R.id.ricci, and
    // its resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the views of the activity_atualiza_banco layout to final fields. inflate creates the
 * layout and passes it to bind, which returns a binding only when every required child is found
 * and otherwise throws a NullPointerException naming the missing id. constraintTudo is the root
 * view itself, so it and getRoot return the same object.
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

public final class ActivityAtualizaBancoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLoad;

  @NonNull
  public final ConstraintLayout constraintTudo;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvMsg;

  @NonNull
  public static ActivityAtualizaBancoBinding inflate(@NonNull LayoutInflater inflate) {
    return inflate(inflate, null, false);
  }

  @NonNull
  public static ActivityAtualizaBancoBinding inflate(@NonNull LayoutInflater inflate,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Root only supplies layout parameters here; when attachToRoot is true the view is added by
    // hand, so root must then be non-null.
    View view = inflate.inflate(R.layout.activity_atualiza_banco, root, false);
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

  private ActivityAtualizaBancoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLoad, @NonNull ConstraintLayout constraintTudo,
      @NonNull ProgressBar progressBar, @NonNull TextView tvMsg) {
    this.rootView = rootView;
    this.constraintLoad = constraintLoad;
    this.constraintTudo = constraintTudo;
    this.progressBar = progressBar;
    this.tvMsg = tvMsg;
  }

  @NonNull
  public static ActivityAtualizaBancoBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id, so a break leaves the failing id for the message; for
    // example, with tv_msg absent the two earlier lookups succeed and the message names tv_msg.
    missingId: {
      id = R.id.constraint_load;
      ConstraintLayout constraintLoad = ViewBindings.findChildViewById(rootView, id);
      if (constraintLoad == null) {
        break missingId;
      }

      // Cast after the constraint_load lookup, so a missing constraint_load is reported as a
      // NullPointerException even when rootView is not a ConstraintLayout.
      ConstraintLayout constraintTudo = (ConstraintLayout) rootView;

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_msg;
      TextView tvMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvMsg == null) {
        break missingId;
      }

      return new ActivityAtualizaBancoBinding((ConstraintLayout) rootView, constraintLoad,
          constraintTudo, progressBar, tvMsg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

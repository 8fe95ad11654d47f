/*
 * Binds activity_copiar to typed final fields. These cover a phrase EditText, author TextView and
 * CheckBox, five image buttons, several containers and a toolbar. inflate builds the view tree and
 * passes its root to bind. bind casts the root first, then looks up fourteen child ids in
 * declaration order and throws at the first one missing. Instances exist only through bind, so a
 * caller holding one can use every field without null checks.
 */
package com.zalbelia.puxaassunto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.zalbelia.puxaassunto.R;

public final class ActivityCopiarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The root itself, equal to getRoot(); bind takes it by cast, not by id.
   */
  @NonNull
  public final ConstraintLayout activityCopiar;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * Bound as a plain LinearLayout, with no nested binding for what it contains.
   */
  @NonNull
  public final LinearLayout bannerview;

  @NonNull
  public final AppCompatImageButton btnCopiar;

  @NonNull
  public final AppCompatImageButton btnFalar;

  @NonNull
  public final AppCompatImageButton btnFavoritar;

  @NonNull
  public final AppCompatImageButton btnMudo;

  @NonNull
  public final AppCompatImageButton btnResetar;

  @NonNull
  public final CheckBox checkAutor;

  @NonNull
  public final EditText edtFrase;

  @NonNull
  public final LinearLayout linefalas;

  @NonNull
  public final ConstraintLayout relabotoom;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvAutor;

  @NonNull
  public final TextView tvEditarAntes;

  /**
   * Private, so a binding exists only after bind has found every view.
   */
  private ActivityCopiarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout activityCopiar, @NonNull AppBarLayout appBarLayout,
      @NonNull LinearLayout bannerview, @NonNull AppCompatImageButton btnCopiar,
      @NonNull AppCompatImageButton btnFalar, @NonNull AppCompatImageButton btnFavoritar,
      @NonNull AppCompatImageButton btnMudo, @NonNull AppCompatImageButton btnResetar,
      @NonNull CheckBox checkAutor, @NonNull EditText edtFrase, @NonNull LinearLayout linefalas,
      @NonNull ConstraintLayout relabotoom, @NonNull Toolbar toolbar, @NonNull TextView tvAutor,
      @NonNull TextView tvEditarAntes) {
    this.rootView = rootView;
    this.activityCopiar = activityCopiar;
    this.appBarLayout = appBarLayout;
    this.bannerview = bannerview;
    this.btnCopiar = btnCopiar;
    this.btnFalar = btnFalar;
    this.btnFavoritar = btnFavoritar;
    this.btnMudo = btnMudo;
    this.btnResetar = btnResetar;
    this.checkAutor = checkAutor;
    this.edtFrase = edtFrase;
    this.linefalas = linefalas;
    this.relabotoom = relabotoom;
    this.toolbar = toolbar;
    this.tvAutor = tvAutor;
    this.tvEditarAntes = tvEditarAntes;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCopiarBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root gets no layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCopiarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root that bind expects; the root is
    // then added by hand. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_copiar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCopiarBinding bind(@NonNull View rootView) {
    int id;
    // id starts unassigned; Java accepts the read after the block because every break follows an
    // assignment. A view added here must set id before its lookup, or the message would name the
    // previous view.
    missingId: {
      // Done before any lookup, so a root of the wrong type throws ClassCastException before any
      // missing id is reported. Child lookups never match the root itself, which is why the root
      // is taken this way.
      ConstraintLayout activityCopiar = (ConstraintLayout) rootView;

      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.bannerview;
      LinearLayout bannerview = ViewBindings.findChildViewById(rootView, id);
      if (bannerview == null) {
        break missingId;
      }

      // findChildViewById returns its result as the declared type. So an id found on a view of
      // another class throws ClassCastException on assignment rather than the missing-id
      // NullPointerException.
      id = R.id.btn_copiar;
      AppCompatImageButton btnCopiar = ViewBindings.findChildViewById(rootView, id);
      if (btnCopiar == null) {
        break missingId;
      }

      id = R.id.btn_falar;
      AppCompatImageButton btnFalar = ViewBindings.findChildViewById(rootView, id);
      if (btnFalar == null) {
        break missingId;
      }

      id = R.id.btn_favoritar;
      AppCompatImageButton btnFavoritar = ViewBindings.findChildViewById(rootView, id);
      if (btnFavoritar == null) {
        break missingId;
      }

      id = R.id.btn_mudo;
      AppCompatImageButton btnMudo = ViewBindings.findChildViewById(rootView, id);
      if (btnMudo == null) {
        break missingId;
      }

      id = R.id.btn_resetar;
      AppCompatImageButton btnResetar = ViewBindings.findChildViewById(rootView, id);
      if (btnResetar == null) {
        break missingId;
      }

      id = R.id.check_autor;
      CheckBox checkAutor = ViewBindings.findChildViewById(rootView, id);
      if (checkAutor == null) {
        break missingId;
      }

      id = R.id.edt_frase;
      EditText edtFrase = ViewBindings.findChildViewById(rootView, id);
      if (edtFrase == null) {
        break missingId;
      }

      // If both linefalas and tv_autor are absent, the message names linefalas, because it is
      // checked first.
      id = R.id.linefalas;
      LinearLayout linefalas = ViewBindings.findChildViewById(rootView, id);
      if (linefalas == null) {
        break missingId;
      }

      id = R.id.relabotoom;
      ConstraintLayout relabotoom = ViewBindings.findChildViewById(rootView, id);
      if (relabotoom == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_autor;
      TextView tvAutor = ViewBindings.findChildViewById(rootView, id);
      if (tvAutor == null) {
        break missingId;
      }

      id = R.id.tv_editar_antes;
      TextView tvEditarAntes = ViewBindings.findChildViewById(rootView, id);
      if (tvEditarAntes == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as activityCopiar.
      return new ActivityCopiarBinding((ConstraintLayout) rootView, activityCopiar, appBarLayout,
          bannerview, btnCopiar, btnFalar, btnFavoritar, btnMudo, btnResetar, checkAutor, edtFrase,
          linefalas, relabotoom, toolbar, tvAutor, tvEditarAntes);
    }
    // getResourceName turns the numeric id into a readable name such as
    // com.zalbelia.puxaassunto:id/tv_autor for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

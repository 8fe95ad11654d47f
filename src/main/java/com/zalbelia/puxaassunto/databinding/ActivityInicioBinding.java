/*
 * Binds the activity_inicio layout, whose root is a DrawerLayout. It exposes the navigation view,
 * the drawer itself and a nested AppBarActivityInicioBinding for the included app bar view. bind
 * finds that included view by R.id.app_bar_activity_inicio and hands it to
 * AppBarActivityInicioBinding.bind before looking up the navigation view.
 */
package com.zalbelia.puxaassunto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;
import com.zalbelia.puxaassunto.R;

public final class ActivityInicioBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final AppBarActivityInicioBinding appBarActivityInicio;

  /**
   * This is the same object as the root returned by getRoot.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final NavigationView navView;

  private ActivityInicioBinding(@NonNull DrawerLayout rootView,
      @NonNull AppBarActivityInicioBinding appBarActivityInicio,
      @NonNull DrawerLayout drawerLayout, @NonNull NavigationView navView) {
    this.rootView = rootView;
    this.appBarActivityInicio = appBarActivityInicio;
    this.drawerLayout = drawerLayout;
    this.navView = navView;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInicioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInicioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the DrawerLayout itself, which the cast in bind
    // requires. Attaching is done by addView below and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_inicio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInicioBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.app_bar_activity_inicio;
      View appBarActivityInicio = ViewBindings.findChildViewById(rootView, id);
      if (appBarActivityInicio == null) {
        break missingId;
      }
      // The nested bind runs before the nav_view lookup, so it has already run even if nav_view
      // turns out to be missing.
      AppBarActivityInicioBinding binding_appBarActivityInicio = AppBarActivityInicioBinding.bind(appBarActivityInicio);

      // The root is the drawer, so no lookup is made. A root that is not a DrawerLayout throws
      // ClassCastException here.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.nav_view;
      NavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      return new ActivityInicioBinding((DrawerLayout) rootView, binding_appBarActivityInicio,
          drawerLayout, navView);
    }
    // Only app_bar_activity_inicio or nav_view can be named here, since the drawer is never looked
    // up by id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

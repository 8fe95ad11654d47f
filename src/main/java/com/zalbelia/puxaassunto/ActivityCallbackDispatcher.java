/*
 * Routes three kinds of framework callbacks (activity results, Play services task completions and
 * TabLayoutMediator tab setup) to static handlers on specific Activity classes. An instance is
 * built with the Activity that will receive the call and an integer action code. Each callback
 * method switches on that code and casts the stored Activity to the class its branch expects. The
 * same number picks different targets per callback: 0 sends an activity result to
 * ActivityConversas but a task completion to ActivityPerfil.
 */
package com.zalbelia.puxaassunto;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

/**
 * Dispatcher for activity results, task completions and tab configuration. Each instance
 * delegates the callback to the static method of the Activity selected by {@code action}.
 */
public final class ActivityCallbackDispatcher
    implements ActivityResultCallback, OnCompleteListener, TabLayoutMediator.TabConfigurationStrategy {

  /**
   * Fixed at construction and read by every callback, so one instance serves exactly one target
   * per callback kind.
   */
  public final int action;
  /**
   * Must be an instance of the class the selected branch casts to, otherwise the cast throws
   * ClassCastException when the callback fires rather than at construction.
   */
  public final AppCompatActivity activity;

  public ActivityCallbackDispatcher(AppCompatActivity activity, int action) {
    this.activity = activity;
    this.action = action;
  }

  @Override
  public void onActivityResult(Object result) {
    // Values 0 to 5 each pick one Activity; 6 and any other value, negative included, fall through
    // to ActivityLogin.
    switch (action) {
      case 0:
        ActivityConversas.onActivityResultReceived(
            (ActivityConversas) activity, (ActivityResult) result);
        break;
      case 1:
        ActivityCopiar.handleActivityResult(
            (ActivityCopiar) activity, (ActivityResult) result);
        break;
      case 2:
        ActivityEnviaSugestao.handleActivityResult(
            (ActivityEnviaSugestao) activity, (ActivityResult) result);
        break;
      case 3:
        ActivityFavoritasTema.forwardActivityResult(
            (ActivityFavoritasTema) activity, (ActivityResult) result);
        break;
      case 4:
        ActivityImagem.onActivityResult(
            (ActivityImagem) activity, (ActivityResult) result);
        break;
      case 5:
        ActivityInicio.onLoginResult(
            (ActivityInicio) activity, (ActivityResult) result);
        break;
      default:
        ActivityLogin.handleLauncherResult(
            (ActivityLogin) activity, (ActivityResult) result);
        break;
    }
  }

  @Override
  public void onComplete(Task task) {
    // Codes 0 to 3 all cast to ActivityPerfil, so for them activity must be an ActivityPerfil; any
    // other code goes to ActivityLogin.
    switch (action) {
      case 0:
        ActivityPerfil.onExcluiContaComplete(
            (ActivityPerfil) activity, task);
        break;
      case 1:
        ActivityPerfil.onExcluiContaResult(
            (ActivityPerfil) activity, task);
        break;
      case 2:
        ActivityPerfil.onAlteraDadosComplete(
            (ActivityPerfil) activity, task);
        break;
      case 3:
        ActivityPerfil.onSetDataComplete(
            (ActivityPerfil) activity, task);
        break;
      default:
        ActivityLogin.onResetEmailSent(
            (ActivityLogin) activity, task);
        break;
    }
  }

  /**
   * Ignores action and always casts to ActivitySugestoes, so an instance used as a tab strategy
   * must hold that Activity.
   */
  @Override
  public void onConfigureTab(TabLayout.Tab tab, int position) {
    ActivitySugestoes.configureTab(
        (ActivitySugestoes) activity, tab, position);
  }
}

/*
 * Wraps one of five static calls in a Runnable, so the call can be built now and run later. The
 * constructor stores an opcode and up to four untyped arguments. run then casts them to the
 * parameter types of the chosen call and forwards them. Each opcode must be paired with arguments
 * of matching types, because the casts happen only when run executes.
 */
package app.dispatch;

import android.content.Context;

import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.google.firebase.firestore.core.FirestoreClient;
import com.google.firebase.firestore.core.Query;
import com.koushikdutta.async.AsyncDatagramSocket;
import com.koushikdutta.async.AsyncServer;
import com.zalbelia.puxaassunto.http.ConnectionsHttpOk$Companion$refreshToken$1;

import java.net.SocketAddress;
import java.nio.channels.DatagramChannel;
import java.util.List;

import kotlin.jvm.functions.Function3;

import okhttp3.Response;

public final class DispatchTask implements Runnable {
  /**
   * Selects the branch in run. The values 0 to 3 pick fixed calls, and any other value, including
   * negatives, falls to the default branch.
   */
  public final int opcode;
  /**
   * For opcodes 0 to 3 this is the instance passed first to the static call. In the default branch
   * it is cast to String.
   */
  public final Object target;
  public final Object arg1;
  public final Object arg2;
  public final Object arg3;

  public DispatchTask(
      int opcode, Object target, Object arg1, Object arg2, Object arg3) {
    this.opcode = opcode;
    this.target = target;
    this.arg1 = arg1;
    this.arg2 = arg2;
    this.arg3 = arg3;
  }

  @Override // java.lang.Runnable
  public final void run() {
    switch (this.opcode) {
      // Each case casts the fields in the order target, arg1, arg2, arg3. A wrong type throws
      // ClassCastException here, not in the constructor.
      case 0:
        DefaultScheduler.a(
            (DefaultScheduler) this.target,
            (TransportContext) this.arg1,
            (TransportScheduleCallback) this.arg2,
            (EventInternal) this.arg3);
        return;
      case 1:
        FirestoreClient.p(
            (FirestoreClient) this.target,
            (Query) this.arg1,
            (List) this.arg2,
            (TaskCompletionSource) this.arg3);
        return;
      case 2:
        FirestoreClient.g(
            (FirestoreClient) this.target,
            (TaskCompletionSource) this.arg1,
            (Context) this.arg2,
            (FirebaseFirestoreSettings) this.arg3);
        return;
      case 3:
        AsyncServer.f(
            (AsyncServer) this.target,
            (AsyncDatagramSocket) this.arg1,
            (DatagramChannel) this.arg2,
            (SocketAddress) this.arg3);
        return;
      // Every opcode other than 0 to 3 reaches this branch. For example, opcode 7 also hands the
      // fields to handleResponse as a String, Context, Function3 and Response.
      default:
        ConnectionsHttpOk$Companion$refreshToken$1.handleResponse(
            (String) this.target,
            (Context) this.arg1,
            (Function3) this.arg2,
            (Response) this.arg3);
        return;
    }
  }
}

/*
 * Lets a single object act as one of five callback types, so three values can be bound now and
 * passed to a static call when the callback fires. Each interface method casts receiver, firstArg
 * and secondArg to the types its call expects. It then appends whatever argument the callback
 * itself receives. The bound types differ per method, so an instance built for one role throws
 * ClassCastException if it is invoked through another.
 */
package app.dispatch;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Transaction;
import com.google.firebase.firestore.util.Function;
import com.koushikdutta.async.future.Converter;
import com.koushikdutta.async.future.FailCallback;
import com.koushikdutta.async.future.Future;
import com.koushikdutta.async.future.Futures;
import com.koushikdutta.async.future.SimpleFuture;
import com.koushikdutta.async.future.ThenFutureCallback;
import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.AsyncHttpRequest;
import com.koushikdutta.async.http.AsyncHttpResponse;
import com.koushikdutta.async.http.callback.HttpConnectCallback;

import java.util.Iterator;
import java.util.concurrent.Executor;

public final class MultiArgCallback
    implements SynchronizationGuard.CriticalSection,
        Function,
        ThenFutureCallback,
        FailCallback,
        HttpConnectCallback {
  /**
   * Cast to a different type in each callback: DefaultScheduler, FirebaseFirestore, Converter,
   * Iterator or SimpleFuture.
   */
  public final Object receiver;
  public final Object firstArg;
  public final Object secondArg;

  public MultiArgCallback(Object obj, Object obj2, Object obj3) {
    this.receiver = obj;
    this.firstArg = obj2;
    this.secondArg = obj3;
  }

  @Override // com.google.android.datatransport.runtime.synchronization.SynchronizationGuard.CriticalSection
  public final Object execute() {
    return DefaultScheduler.b(
        (DefaultScheduler) this.receiver,
        (TransportContext) this.firstArg,
        (EventInternal) this.secondArg);
  }

  @Override // com.google.firebase.firestore.util.Function
  public final Object apply(Object obj) {
    return FirebaseFirestore.c(
        (FirebaseFirestore) this.receiver,
        (Executor) this.firstArg,
        (Transaction.Function) this.secondArg,
        (com.google.firebase.firestore.core.Transaction) obj);
  }

  @Override // com.koushikdutta.async.future.ThenFutureCallback
  public final Future then(Object obj) {
    return Converter.b((Converter) this.receiver, (Class) this.firstArg, (String) this.secondArg, obj);
  }

  @Override // com.koushikdutta.async.future.FailCallback
  public final void fail(Exception exc) {
    Futures.a(
        (Iterator) this.receiver,
        (ThenFutureCallback) this.firstArg,
        (SimpleFuture) this.secondArg,
        exc);
  }

  @Override // com.koushikdutta.async.http.callback.HttpConnectCallback
  public final void onConnectCompleted(Exception exc, AsyncHttpResponse asyncHttpResponse) {
    AsyncHttpClient.a(
        (SimpleFuture) this.receiver,
        (AsyncHttpClient.WebSocketConnectCallback) this.firstArg,
        (AsyncHttpRequest) this.secondArg,
        exc,
        asyncHttpResponse);
  }
}

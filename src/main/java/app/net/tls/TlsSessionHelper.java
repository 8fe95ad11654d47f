/*
 * Enables TLS session tickets on a given SSLSocket via Android's SSLSockets.
 */
package app.net.tls;

import android.net.ssl.SSLSockets;

import javax.net.ssl.SSLSocket;

public abstract class TlsSessionHelper {
  public static void enableSessionTickets(SSLSocket socket) {
    SSLSockets.setUseSessionTickets(socket, true);
  }
}

package app.messaging.service;

import android.util.Log;

/**
 * Logs a warning and force-completes a service intent task once its time limit passes, so a
 * stalled handler cannot hold the task open indefinitely.
 */
public final class ServiceTimeoutWatchdog implements Runnable {
  public final IntentServiceConnection.ServiceIntentTask task;

  public ServiceTimeoutWatchdog(IntentServiceConnection.ServiceIntentTask intent) {
    this.task = intent;
  }

  @Override
  public void run() {
    IntentServiceConnection.ServiceIntentTask intent = task;
    // valueOf keeps the log line intact when the intent carries no action, printing "null".
    String action = String.valueOf(intent.intent.getAction());
    Log.w("FirebaseMessaging", "Service took too long to process intent: " + action + " App may get closed.");
    intent.complete();
  }
}

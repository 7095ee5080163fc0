/*
 * Runs when an intent takes too long to process. It logs the intent's action, printed as "null"
 * when absent, and then completes the task anyway.
 */
package app.messaging.service;

import android.util.Log;

public final class ServiceTimeoutWatchdog implements Runnable {
  public final IntentServiceConnection.ServiceIntentTask task;

  public ServiceTimeoutWatchdog(IntentServiceConnection.ServiceIntentTask task) {
    this.task = task;
  }

  @Override
  public void run() {
    String action = String.valueOf(task.intent.getAction());
    Log.w("FirebaseMessaging", "Service took too long to process intent: " + action + " App may get closed.");
    task.complete();
  }
}

package app.messaging.service;

import android.content.Intent;

import java.util.concurrent.CompletableFuture;

/**
 * Connection to the service that handles intents delivered to the app.
 */
public class IntentServiceConnection {

  /**
   * One intent handed to the service, with the future that is completed when it is finished.
   */
  public static final class ServiceIntentTask {
    public final Intent intent;
    /**
     * Completed with null; CompletableFuture ignores every completion after the first.
     */
    public final CompletableFuture<Void> done = new CompletableFuture<>();

    public ServiceIntentTask(Intent intent) {
      this.intent = intent;
    }

    /**
     * Marks the task finished; later calls have no effect.
     */
    public void complete() {
      // Idempotent, so a watchdog and the service may both call it.
      this.done.complete(null);
    }
  }
}

/*
 * Completion listener that cancels a scheduled future once the pending result finishes.
 */
package app.messaging.service;

import app.services.play.core.tasks.CompletionListener;
import app.services.play.core.tasks.PendingResult;

import java.util.concurrent.ScheduledFuture;

public final class CancelFutureCallback implements CompletionListener {
  public final ScheduledFuture future;

  public CancelFutureCallback(ScheduledFuture scheduledFuture) {
    this.future = scheduledFuture;
  }

  @Override
  public final void onDone(PendingResult result) {
    // Passing false lets the task finish if it is already running instead of interrupting it.
    this.future.cancel(false);
  }
}

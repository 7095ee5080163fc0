package app.services.play.core.tasks;

/**
 * Called once a result has finished, whether it succeeded or failed.
 */
public interface CompletionListener {

    /**
     * Runs on failure as well, so it must not expect a value.
     */
    void onDone(PendingResult result);
}

package app.services.play.core.tasks;

/**
 * The outcome of an asynchronous operation: either a result or the failure it ended with.
 */
public interface PendingResult {

    /**
     * Returns the result, or throws the failure if it is of the given type.
     */
    <X extends Throwable> Object resultOrThrow(Class<X> type) throws X;
}

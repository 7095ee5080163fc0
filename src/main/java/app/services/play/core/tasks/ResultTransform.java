package app.services.play.core.tasks;

/**
 * Turns a finished result into the value the next step needs.
 */
public interface ResultTransform {

    /**
     * May throw from resultOrThrow when the result holds a failure.
     */
    Object transform(PendingResult result);
}

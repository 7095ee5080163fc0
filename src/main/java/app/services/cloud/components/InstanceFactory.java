package app.services.cloud.components;

/**
 * Builds one instance from what the container provides.
 */
public interface InstanceFactory {

    /**
     * Returns Object; callers cast it to the type they expect.
     */
    Object create(ServiceContainer container);
}

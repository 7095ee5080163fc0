package app.services.cloud.components;

/**
 * The container that factories receive when they build their instance.
 */
public interface ServiceContainer {
}

package factory;

/**
 * Marks the injection component's factories, each of which provides one dependency.
 */
public interface ProviderFactory {
}

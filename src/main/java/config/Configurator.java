/*
 * Single-method contract that acts on a Configurable host of any type.
 */
package config;

public interface Configurator {
    void configure(Configurable<?> host);
}

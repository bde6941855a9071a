package config

/** A host that a Configurator applies settings to; [T] is the type of the settings it takes. */
interface Configurable<T>

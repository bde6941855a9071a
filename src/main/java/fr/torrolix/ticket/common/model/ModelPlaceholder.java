/*
 * Declares an empty final class with no fields, constructors or methods.
 */
package fr.torrolix.ticket.common.model;

public final class ModelPlaceholder {
}

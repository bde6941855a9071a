/*
 * Unchecked exception that carries no message or cause.
 */
package fr.torrolix.grandlac.utils

class PermissionDeniedException : RuntimeException()
